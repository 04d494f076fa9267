/*
 * Implements the forgot-password remote calls with Ktor: each method builds a request on a client
 * held by RestClient, sends it, and decodes the body into its return type. The class holds no
 * state of its own; changePassword sends a PUT through RestClient.authHttpClient, while
 * forgotPassword and recoverPassword POST through RestClient.nonAuthHttpClient.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.forgotPassword

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiChangePasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiForgotPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRecoverPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiForgotPasswordResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiLoginResponse
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.preparePut
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement

class ForgotPasswordRemoteImpl: ForgotPasswordRemote {

    override suspend fun changePassword(request: KmmApiChangePasswordRequest?): KmmApiBaseResponse {
        // A null request is sent as an empty body
        val apiResponse : HttpStatement =
            RestClient.authHttpClient.preparePut(RestClient.constructBaseURL("user/profile/password")){
                setBody(request)
            }

        // preparePut only builds the statement; execute() is what sends it, and network or
        // decoding failures are thrown out of this suspend call to the caller.
        val response  = apiResponse.execute()

        // The base response is abstract, so the empty answer is read as KmmApiEmptyResponse.
        return response.body<KmmApiEmptyResponse>()
    }

    override suspend fun forgotPassword(request: KmmApiForgotPasswordRequest?): KmmApiForgotPasswordResponse{
        val apiResponse =
            RestClient.nonAuthHttpClient.preparePost(RestClient.constructBaseURL("user/profile/password/request-recover")) {
                setBody(request)
            }

        val response  = apiResponse.execute()

        return response.body<KmmApiForgotPasswordResponse>()
    }

    override suspend fun recoverPassword(request: KmmApiRecoverPasswordRequest?): KmmApiLoginResponse{
        val apiResponse =
            RestClient.nonAuthHttpClient.preparePost(RestClient.constructBaseURL("user/profile/password/recover")) {
                setBody(request)
            }

        val response  = apiResponse.execute()

        return response.body<KmmApiLoginResponse>()
    }
}
