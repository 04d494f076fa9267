/*
 * Decodes login answers with a Json that ignores unknown keys, then checks transform. A success
 * maps token and refreshToken to the two session tokens and keeps code 200. A failure without data
 * still keeps its code, flag and message.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginResponseJvmTest {

    /**
     * ignoreUnknownKeys lets the "extra" field in the success answer through; a default Json would
     * throw on it.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun loginAnswerDecodesAndMapsItsTokens() = runBlocking {
        val text = """{"code":200,"success":true,"message":"ok",
            "data":{"token":"access-1","expiresAfter":3600,"refreshToken":"refresh-1","id":"u1","extra":1}}"""
        val response = json.decodeFromString(KmmApiLoginResponse.serializer(), text).transform()

        assertEquals("access-1", response.accessToken)
        assertEquals("refresh-1", response.refreshToken)
        assertEquals(200, response.code)
        assertTrue(response.isSuccessful)
    }

    @Test
    fun aFailedLoginWithoutDataKeepsItsStatusAndMessage() = runBlocking {
        val text = """{"code":401,"success":false,"message":"Wrong e-mail or password"}"""
        val response = json.decodeFromString(KmmApiLoginResponse.serializer(), text).transform()

        assertEquals(401, response.code)
        assertFalse(response.isSuccessful)
        assertEquals("Wrong e-mail or password", response.message)
    }
}
