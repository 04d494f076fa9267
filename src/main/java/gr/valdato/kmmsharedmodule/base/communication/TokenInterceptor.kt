package gr.valdato.kmmsharedmodule.base.communication

import app.reflect.b_2
import request.c_2
import fp.g_2
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRefreshTokenRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiRefreshTokenResponse
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.e_2
import ip.u_2
import ip.w_2
import vp.a_2
import xo.i_2
import xo.j_2
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class TokenInterceptor {

    companion object : i_2<Config, TokenInterceptor> {
        override val key = a_2<TokenInterceptor>("TokenInterceptor")

        override fun prepare(block: Config.() -> Unit): TokenInterceptor {
            val config = Config().apply(block)

            return TokenInterceptor()
        }

        @OptIn(ExperimentalStdlibApi::class)
        override fun install(plugin: TokenInterceptor, scope: qo.a_2) {
            j_2.b(scope, e_2.c).d { request ->
                var response = this.a(request)

                /** This is response we will return for API failed case otherwise return the response itself of API */
                val responseToReturnForFailedAPICalls = response

                /** Return the response unless it is Unauthorized */
                if (response.h().g() != w_2.g.V()) {
                    return@d response
                }

                // Built once from the original request, so every retry sends through this same
                // builder.
                val clonedRequestBuilder: c_2 = c_2().apply {
                    this.o(request)
                }

                /** For handle failed api called and count for if the API not working after multiple*/
                var tryCount = 0

                // At most two refresh-and-retry passes, with tryCount going from 0 to 1 to 2. Only
                // a successful refresh increments it.
                while (response.h().g() == w_2.g.V() && tryCount <= 1) {
                    // Rebuilt on each pass, so it picks up the current KmmSession.refreshToken.
                    val param = KmmApiRefreshTokenRequest(
                        refreshToken = KmmSession.refreshToken,
                        device = qn.j_2.a.d()?.c()
                    )

                    try {
                        /** Call API with our RestClient */
                        val httpClient = RestClient.nonAuthHttpClient
                        // The refresh call goes through RestClient.nonAuthHttpClient, not through
                        // the client this plugin is installed on.
                        val url = RestClient.constructBaseURL("user/refresh")
                        val refreshRequestBuilder = c_2()
                        ep.e_2.c(refreshRequestBuilder, url)
                        refreshRequestBuilder.j(param)
                        val requestType = typeOf<KmmApiRefreshTokenRequest>()
                        refreshRequestBuilder.k(b_2.c(requestType.javaType, KmmApiRefreshTokenRequest::class, requestType))
                        refreshRequestBuilder.n(u_2.b.f())
                        val refreshResponse = g_2(refreshRequestBuilder, httpClient).d()
                        val responseType = typeOf<KmmApiRefreshTokenResponse>()
                        val body = refreshResponse.H0().c(
                            b_2.c(responseType.javaType, KmmApiRefreshTokenResponse::class, responseType)
                        ) as KmmApiRefreshTokenResponse

                        // If data is null, the stored access token becomes null.
                        KmmSession.accessToken = body.data?.token

                        /** Retry the request with the new access token */
                        clonedRequestBuilder.a().n("Authorization", "Bearer " + KmmSession.accessToken)

                        /** Adding Count */
                        tryCount += 1

                        // The retry goes through the same sender, so its status is checked again
                        // by the loop condition.
                        response = this.a(clonedRequestBuilder)
                    } catch (error: ClientRequestException) {
                        // An unauthorized refresh call ends the retries and returns the first
                        // response. Other client errors are only printed, and the loop runs again
                        // with tryCount unchanged.
                        if (error.response.g() == w_2.g.V()) {
                            qn.j_2.a.d()?.a()
                            return@d responseToReturnForFailedAPICalls
                        } else {
                            print(error)
                        }
                    }
                }

                /** Return failed response for invalid api last case */
                if (tryCount > 1) {
                    qn.j_2.a.d()?.a()
                    return@d responseToReturnForFailedAPICalls
                }

                return@d response
            }
        }
    }

    class Config
}
