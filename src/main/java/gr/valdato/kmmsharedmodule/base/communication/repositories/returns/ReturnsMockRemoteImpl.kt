/*
 * Answers every postWebLogin with the same login response and ignores the request. The response is
 * decoded from a fixed JSON string with the RestClient.json settings.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.returns

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiWebLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiWebLoginResponse

class ReturnsMockRemoteImpl : ReturnsRemote {

    /**
     * Holds a success envelope with code 0, success true, an empty message and a data object
     * holding a key and a link.
     */
    private val postGetWebLoginResponse = """{
    "code": 0,
    "success": true,
    "message": "",
    "data": {
       "key": "EKEY_PLACEHOLDER",
       "link": "http://shop.example/index.php?dispatch=auth.ekey_login&ekey=EKEY_PLACEHOLDER&company_id=0&redirect_url=https%3A%2F%2Fstore.example"       
    }
}"""
    // parses the canned JSON above on every call
    private val whenPostWebLoginResponse: () -> KmmApiWebLoginResponse = {
        RestClient.json.decodeFromString(KmmApiWebLoginResponse.serializer(), postGetWebLoginResponse)
    }

    override suspend fun postWebLogin(request: KmmApiWebLoginRequest?): KmmApiWebLoginResponse =
         whenPostWebLoginResponse()

}
