/*
 * Encodes request bodies with RestClient.json and checks the JSON keys. The register request must
 * carry the email, the mobile, a null phone and a nested PlatformDetails object. The social login
 * must carry a lowercase provider and the token, with no providerType key. toJsonRequest must
 * encode the fields of the instance it is called on.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class RequestEncodingJvmTest {

    /**
     * A new default details object for each request, so no state is shared between encodings.
     */
    private fun platform() = KmmApiPlatformDetails()

    @Test
    fun registerAndSocialLoginRequestsEncodeTheKeysTheServerReads() {
        // The empty fourth constructor argument is read back below as the phone, and the fifth as
        // the mobile.
        val register = RestClient.json.encodeToJsonElement(
            KmmApiRegisterRequest.serializer(),
            KmmApiRegisterRequest("Maria", "P", "m@example.com", "", "6900000000", "secret", platform())
        ).jsonObject
        assertEquals("m@example.com", register["email"]?.jsonPrimitive?.content)
        // An empty phone goes out as null, the mobile as given.
        assertEquals(JsonNull, register["phone"])
        assertEquals("6900000000", register["mobile"]?.jsonPrimitive?.content)
        assertEquals(true, register["PlatformDetails"] is JsonObject)

        val social = RestClient.json.encodeToJsonElement(
            KmmApiSocialLoginRequest.serializer(),
            KmmApiSocialLoginRequest(LoginProviderType.Google, "token-1", null, platform())
        ).jsonObject
        // The enum value LoginProviderType.Google is sent under "provider" as "google".
        assertEquals("google", social["provider"]?.jsonPrimitive?.content)
        assertEquals("token-1", social["token"]?.jsonPrimitive?.content)
        assertFalse(social.containsKey("providerType"))
    }

    @Test
    fun toJsonRequestEncodesTheFieldsOfTheRequestItIsCalledOn() {
        val body = KmmApiRegisterRequest("Maria", "P", "m@example.com", "", "6900000000", "secret", platform())
            .toJsonRequest().jsonObject
        assertEquals("Maria", body["firstName"]?.jsonPrimitive?.content)
        assertEquals("m@example.com", body["email"]?.jsonPrimitive?.content)
        assertEquals(true, body["PlatformDetails"] is JsonObject)
    }
}
