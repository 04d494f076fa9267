/*
 * Sends the web-login request over the network through RestClient's authenticated Ktor client.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.returns

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiWebLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiWebLoginResponse
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

class ReturnsRemoteImpl : ReturnsRemote {

    override suspend fun postWebLogin(
        request: KmmApiWebLoginRequest?
    ): KmmApiWebLoginResponse {
        val client = RestClient
        // Posts the request as the body to the user/web-login path on the base URL and decodes the
        // reply; any exception reaches the repository's runCatching.
        return client.authHttpClient.request(client.constructBaseURL("user/web-login")) {
            setBody(request)
            method = HttpMethod.Post
        }.body()
    }

}
