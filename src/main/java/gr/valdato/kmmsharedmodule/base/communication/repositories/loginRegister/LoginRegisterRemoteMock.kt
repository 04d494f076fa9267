/*
 * Fakes the login and register remote with canned results. The four login-style calls share one
 * lambda that decodes a fixed success body, logout and deleteUser always throw NoContentThrowable,
 * and refreshToken builds its response in code. Requests are never read, so every call gives the
 * same result whatever is passed. The response lambdas are public vars that init sets once, so a
 * caller can replace them afterwards to test other outcomes.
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
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.RefreshDataModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.NoContentThrowable
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRemoteMock

class LoginRegisterRemoteMock : KmmBaseRemoteMock(),LoginRegisterRemote {


    private val loginResponseSuccess = """
        {
          "code": 200,
          "success": true,
          "message": "",
          "data": {
            "token": "string",
            "refreshToken": "string"
          }
        }
    """.trimIndent()

    var whenLoginResponse : () -> KmmApiLoginResponse = {
        KmmApiLoginResponse()
    }

    /**
     * Unlike whenLoginResponse, init leaves this default in place, so obtainAccessToken returns an
     * empty KmmGoogleTokenResponse unless a caller reassigns it.
     */
    var whenGoogleTokenResponse : () -> KmmGoogleTokenResponse = {
        KmmGoogleTokenResponse()
    }

    init {

        whenLoginResponse = {
            json.decodeFromString(KmmApiLoginResponse.serializer(),loginResponseSuccess)
        }

    }

    override suspend fun login(request: KmmApiLoginRequest): KmmApiLoginResponse {
        return whenLoginResponse.invoke()
    }

    override suspend fun socialLogin(request: KmmApiSocialLoginRequest): KmmApiLoginResponse {
        return whenLoginResponse.invoke()
    }

    override suspend fun anonymousLogin(request: KmmApiAnonymousLoginRequest): KmmApiLoginResponse {
        return whenLoginResponse.invoke()
    }

    override suspend fun register(request: KmmApiRegisterRequest): KmmApiLoginResponse {
        return whenLoginResponse.invoke()
    }

    /**
     * Throws on every call instead of returning, so callers see the no-content path as an
     * exception.
     */
    override suspend fun logout(): KmmApiEmptyResponse {
        throw NoContentThrowable()
    }

    override suspend fun deleteUser(): KmmApiEmptyResponse {
        throw NoContentThrowable()
    }

    override suspend fun obtainAccessToken(request: KmmGoogleTokenRequest): KmmGoogleTokenResponse {
        return whenGoogleTokenResponse.invoke()
    }

    /**
     * Builds a fresh response on each call; data is assigned just before the let blocks, so both
     * always run and set a fixed token and an expiresAfter of 7200.
     */
    override suspend fun refreshToken(request: KmmApiRefreshTokenRequest): KmmApiRefreshTokenResponse {
        val res = KmmApiRefreshTokenResponse()
        res.data = RefreshDataModel()
        res.data?.let {
            it.token="accessToken"
        }

        res.data?.let {
            it.expiresAfter=7200
        }
        return res
    }
}
