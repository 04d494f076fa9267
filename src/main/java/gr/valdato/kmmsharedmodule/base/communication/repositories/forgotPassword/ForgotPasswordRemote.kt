/*
 * Defines the remote side of the forgot-password flow as three suspend calls, each taking a
 * nullable request object and returning a decoded server response. Callers need a coroutine, and
 * changing a password, requesting recovery and completing recovery are separate calls with no
 * shared state or required order.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.forgotPassword

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiChangePasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiForgotPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRecoverPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiForgotPasswordResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiLoginResponse

interface ForgotPasswordRemote {

    suspend fun changePassword(request : KmmApiChangePasswordRequest?) : KmmApiBaseResponse

    suspend fun forgotPassword(request : KmmApiForgotPasswordRequest?) : KmmApiForgotPasswordResponse

    suspend fun recoverPassword(request : KmmApiRecoverPasswordRequest?) : KmmApiLoginResponse
}
