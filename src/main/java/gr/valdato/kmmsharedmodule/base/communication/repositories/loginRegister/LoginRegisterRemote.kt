/*
 * Declares the suspending calls that login, registration, session and token requests go through,
 * each returning a typed response model. LoginRegisterRemoteMock implements it with canned data,
 * so code written against this interface can run on either.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister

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

interface LoginRegisterRemote {
   /**
    * Unlike the forgot-password remote, every request parameter here is non-null, so callers must
    * build a request object before calling.
    */
   suspend fun login(request: KmmApiLoginRequest) : KmmApiLoginResponse

   suspend fun socialLogin(request: KmmApiSocialLoginRequest) : KmmApiLoginResponse

   suspend fun anonymousLogin(request: KmmApiAnonymousLoginRequest) : KmmApiLoginResponse

   suspend fun register(request: KmmApiRegisterRequest) : KmmApiLoginResponse

   /**
    * Declared to return an empty-body response type, but the mock throws NoContentThrowable here,
    * so callers that may get either implementation must handle both.
    */
   suspend fun logout() : KmmApiEmptyResponse

   suspend fun deleteUser() : KmmApiEmptyResponse

   suspend fun obtainAccessToken(request : KmmGoogleTokenRequest) : KmmGoogleTokenResponse

   suspend fun refreshToken(request : KmmApiRefreshTokenRequest) : KmmApiRefreshTokenResponse
}
