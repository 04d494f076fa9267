/*
 * Stands in for the forgot-password remote by decoding fixed JSON bodies with the json instance
 * inherited from KmmBaseRemoteMock, instead of calling a server. The init block replaces each
 * public response lambda with a decoder over the matching private JSON string. forgotPassword and
 * recoverPassword then pick the success or error lambda from a substring check on one request
 * field. Because the lambdas are public vars, a caller can swap in other responses after
 * construction, while changePassword skips them and decodes its success body directly.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.forgotPassword

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiChangePasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiForgotPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRecoverPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiForgotPasswordResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRemoteMock

class MockForgotPasswordRemoteImpl : KmmBaseRemoteMock(),ForgotPasswordRemote {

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

    private val loginResponseError = """
        {
          "code": 401,
          "success": false,
          "message": "",
          "data": {
            "token": "",
            "refreshToken": ""
          }
        }
    """.trimIndent()

    private val baseResponseSuccess = """
        {
          "code": 200,
          "success": true,
          "message": ""
        }
    """.trimIndent()

    private val baseResponseError = """
        {
          "code": 401,
          "success": false,
          "message": ""
        }
    """.trimIndent()

    /**
     * These defaults return empty objects but never survive construction, since init reassigns all
     * four lambdas, so overrides must be set after constructing.
     */
    var whenLoginResponse : () -> KmmApiLoginResponse = {
        KmmApiLoginResponse()
    }

    var whenLoginResponseError : () -> KmmApiLoginResponse = {
        KmmApiLoginResponse()
    }

    var whenForgotResponse : () -> KmmApiForgotPasswordResponse = {
        KmmApiForgotPasswordResponse()
    }

    var whenForgotResponseError : () -> KmmApiForgotPasswordResponse = {
        KmmApiForgotPasswordResponse()
    }


    init {

        whenLoginResponse = {
            json.decodeFromString(KmmApiLoginResponse.serializer(),loginResponseSuccess)
        }

        whenLoginResponseError = {
            json.decodeFromString(KmmApiLoginResponse.serializer(),loginResponseError)
        }

        whenForgotResponse = {
            json.decodeFromString(KmmApiForgotPasswordResponse.serializer(),baseResponseSuccess)
        }
        whenForgotResponseError = {
            json.decodeFromString(KmmApiForgotPasswordResponse.serializer(),baseResponseError)
        }
    }

    override suspend fun changePassword(request: KmmApiChangePasswordRequest?): KmmApiBaseResponse {
        return json.decodeFromString(KmmApiBaseResponse.serializer(),baseResponseSuccess)
    }

    override suspend fun forgotPassword(request: KmmApiForgotPasswordRequest?): KmmApiForgotPasswordResponse {

        // A null request, a null email or an address without the fixed substring gets the error
        // body; because this uses contains, any longer address that holds the substring also
        // matches.
        return if (request?.email?.contains("tester@mail.example") == true)
            whenForgotResponse.invoke()
        else
            whenForgotResponseError.invoke()
    }

    override suspend fun recoverPassword(request: KmmApiRecoverPasswordRequest?): KmmApiLoginResponse {
        // A null request or password falls to the else branch and gets the success login body;
        // only a password containing the fixed string gets the 401 body.
        return if (request?.password?.contains("!Qa123456") == true)
            whenLoginResponseError.invoke()
        else
             whenLoginResponse.invoke()

    }

}
