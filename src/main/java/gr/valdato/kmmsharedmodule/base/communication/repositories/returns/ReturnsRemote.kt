/*
 * Declares the single web-login call, so the repository can use either the network client or the
 * mock; the request may be null.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.returns

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiWebLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiWebLoginResponse

interface ReturnsRemote {
    suspend fun postWebLogin(request: KmmApiWebLoginRequest?): KmmApiWebLoginResponse
}
