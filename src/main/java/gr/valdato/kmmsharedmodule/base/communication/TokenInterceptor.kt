/*
 * Adds a Ktor client plugin that watches every call through HttpSend and, on a 401 answer,
 * refreshes the access token and retries the request. The refresh posts KmmSession.refreshToken
 * and the platform details to user/refresh through RestClient.nonAuthHttpClient. It stores the
 * returned token in KmmSession.accessToken and resends a copy of the original request with a new
 * Bearer header. At most two refresh-and-retry rounds run. If the refresh itself gets a 401, or
 * both retries still get 401, the app is told the session ended and the first 401 response is
 * returned.
 */
package gr.valdato.kmmsharedmodule.base.communication

import app.core2.AppServices
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRefreshTokenRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiRefreshTokenResponse
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo

class TokenInterceptor {

    companion object : HttpClientPlugin<Config, TokenInterceptor> {
        override val key = AttributeKey<TokenInterceptor>("TokenInterceptor")

        override fun prepare(block: Config.() -> Unit): TokenInterceptor {
            val config = Config().apply(block)

            return TokenInterceptor()
        }

        override fun install(plugin: TokenInterceptor, scope: HttpClient) {
            scope.plugin(HttpSend).intercept { request ->
                var response = execute(request)

                /** This is response we will return for API failed case otherwise return the response itself of API */
                val responseToReturnForFailedAPICalls = response

                /** Return the response unless it is Unauthorized */
                if (response.response.status != HttpStatusCode.Unauthorized) {
                    // A non-401 answer, success or any other error, passes straight through
                    // untouched.
                    return@intercept response
                }

                // Works from a copy of the original request, so each retry can overwrite its
                // Authorization header while keeping the URL, method and body.
                val clonedRequestBuilder: HttpRequestBuilder = HttpRequestBuilder().apply {
                    takeFrom(request)
                }

                /** For handle failed api called and count for if the API not working after multiple*/
                var tryCount = 0

                // tryCount goes 0 → 1 → 2, so the loop stops after the second retry even if that
                // retry still answers 401.
                while (response.response.status == HttpStatusCode.Unauthorized && tryCount <= 1) {
                    val param = KmmApiRefreshTokenRequest(
                        refreshToken = KmmSession.refreshToken,
                        kmmApiPlatformDetails = AppServices.communicationInterface?.getPlatformDetails()
                    )

                    try {
                        /** Call API with our RestClient */
                        val httpClient = RestClient.nonAuthHttpClient
                        val url = RestClient.constructBaseURL("user/refresh")
                        val refreshRequestBuilder = HttpRequestBuilder()
                        refreshRequestBuilder.url(url)
                        refreshRequestBuilder.setBody(param)
                        refreshRequestBuilder.method = HttpMethod.Post
                        // nonAuthHttpClient sets expectSuccess and has no TokenInterceptor. A 4xx
                        // refresh answer therefore throws into the catch below rather than looping
                        // back through this plugin.
                        val refreshResponse = HttpStatement(refreshRequestBuilder, httpClient).execute()
                        val body = refreshResponse.call.bodyNullable(
                            typeInfo<KmmApiRefreshTokenResponse>()
                        ) as KmmApiRefreshTokenResponse

                        // authHttpClient's default request also reads KmmSession.accessToken, so
                        // later requests carry the refreshed token as well.
                        KmmSession.accessToken = body.data?.token

                        /** Retry the request with the new access token */
                        clonedRequestBuilder.headers[HttpHeaders.Authorization] = "Bearer " + KmmSession.accessToken

                        /** Adding Count */
                        tryCount += 1

                        // The retry runs through the rest of the HttpSend chain, and its status is
                        // checked again by the loop condition.
                        response = execute(clonedRequestBuilder)
                    } catch (error: ClientRequestException) {
                        // An unauthorized refresh call ends the retries and returns the first
                        // response. Other client errors are printed and end the retries.
                        if (error.response.status == HttpStatusCode.Unauthorized) {
                            AppServices.communicationInterface?.onSessionEnded()
                            return@intercept responseToReturnForFailedAPICalls
                        } else {
                            print(error)
                            break
                        }
                    }
                }

                /** Return failed response for invalid api last case */
                if (tryCount > 1 && response.response.status == HttpStatusCode.Unauthorized) {
                    AppServices.communicationInterface?.onSessionEnded()
                    return@intercept responseToReturnForFailedAPICalls
                }

                return@intercept response
            }
        }
    }

    class Config
}
