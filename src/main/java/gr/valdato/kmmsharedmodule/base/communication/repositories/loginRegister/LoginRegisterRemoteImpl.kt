/*
 * Sends user account calls to a REST backend and decodes each reply into the type its method
 * returns. Every method takes a client from RestClient, builds the URL from a route with
 * constructBaseURL (or with constructGoogleTokensURL for the Google token call), sends the request
 * object as the body where one is given, and reads the reply with body(). Login, registration,
 * anonymous login and social login use nonAuthHttpClient, while delete, logout and refresh use
 * authHttpClient. No state is kept between calls.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAnonymousLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRefreshTokenRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRegisterRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiSocialLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmGoogleTokenRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiRefreshTokenResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmGoogleTokenResponse
import gr.valdato.kmmsharedmodule.base.communication.customModels.NoContentThrowable

import io.ktor.client.call.body
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url

import io.ktor.http.HttpStatusCode

class LoginRegisterRemoteImpl : LoginRegisterRemote {
    override suspend fun anonymousLogin(request: KmmApiAnonymousLoginRequest): KmmApiLoginResponse {
        val client = RestClient.nonAuthHttpClient
        val apiRoute = "user/anonymous-login"
        return client.post {
            url(RestClient.constructBaseURL(apiRoute))
            setBody(request)
        }.body()
    }

    override suspend fun deleteUser(): KmmApiEmptyResponse {
        val client = RestClient.authHttpClient
        val apiRoute = "user/delete"
        return client.post {
            url(RestClient.constructBaseURL(apiRoute))
        }.body()
    }

    override suspend fun login(request: KmmApiLoginRequest): KmmApiLoginResponse {
        val client = RestClient.nonAuthHttpClient
        val apiRoute = "user/login"
        return client.post {
            url(RestClient.constructBaseURL(apiRoute))
            setBody(request)
        }.body()
    }

    override suspend fun logout(): KmmApiEmptyResponse {
        // config gives this call its own client, which keeps authHttpClient's settings and adds
        // one validator, so the shared client is left unchanged.
        val client = RestClient.authHttpClient
            .config {
                HttpResponseValidator {
                    validateResponse { response ->
                        when (response.status) {
                            // A 204 or 202 reply makes the call end with NoContentThrowable
                            // instead of a decoded KmmApiEmptyResponse. Other statuses go on to
                            // the client's usual handling.
                            HttpStatusCode.NoContent, HttpStatusCode.Accepted -> {
                                throw NoContentThrowable()
                            }
                        }
                    }
                }
            }
        val apiRoute = "user/logout"
        // Logout is the only call here sent as GET; all the others are POST.
        return client.get {
            url(RestClient.constructBaseURL(apiRoute))
        }.body()
    }

    override suspend fun obtainAccessToken(request: KmmGoogleTokenRequest): KmmGoogleTokenResponse {
        // Unlike the other calls, this one uses simpleHttpClient, and its URL comes from
        // constructGoogleTokensURL with no route.
        val client = RestClient.simpleHttpClient
        return client.post {
            url(RestClient.constructGoogleTokensURL())
            setBody(request)
        }.body()
    }

    override suspend fun refreshToken(request: KmmApiRefreshTokenRequest): KmmApiRefreshTokenResponse {
        // Refresh goes through authHttpClient, like delete and logout, not through the client used
        // for login.
        val client = RestClient.authHttpClient
        val apiRoute = "user/refresh"
        return client.post {
            url(RestClient.constructBaseURL(apiRoute))
            setBody(request)
        }.body()
    }

    override suspend fun register(request: KmmApiRegisterRequest): KmmApiLoginResponse {
        val client = RestClient.nonAuthHttpClient
        val apiRoute = "user/register"
        return client.post {
            url(RestClient.constructBaseURL(apiRoute))
            setBody(request)
        }.body()

    }

    override suspend fun socialLogin(request: KmmApiSocialLoginRequest): KmmApiLoginResponse {
        // requestCopy names the same object as request, so clearing user below also changes the
        // caller's request.
        val requestCopy = request
        // The user is dropped when it is null, has no name, or has a null or empty firstName. For
        // example, a firstName of "" sends user = null, while a firstName of "A" leaves the user
        // as it is.
        if (requestCopy.user?.name == null || requestCopy.user?.name?.firstName.isNullOrEmpty()) {
            requestCopy.user = null
        }
        val client = RestClient.nonAuthHttpClient
        val apiRoute = "user/hybrid-login"
        return client.post {
            url(RestClient.constructBaseURL(apiRoute))
            setBody(requestCopy)
        }.body()
    }
}
