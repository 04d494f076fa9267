/*
 * Checks the login helper: the device data reports the app version, and the encrypted password can
 * be opened with the private key that matches the bundled public key. The check reverses the
 * helper's steps: base64, then RSA, then a JWT signed with SECRET_KEY.
 */
package gr.valdato.MVI_Base_Android.helpers

import io.jsonwebtoken.Jwts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class LoginRegisterHelperTest {

    @Test
    fun deviceDataCarriesTheAppVersionAndThePasswordDecryptsWithThePrivateKey() {
        val helper = LoginRegisterHelper()
        assertEquals("1.0.0", helper.getDeviceData().appVersion)

        val encrypted = helper.makeJWTAndEncrypt(RuntimeEnvironment.getApplication(), "Demo1234")!!
        // The private key of the public key shipped in assets/keys/public-key.pem.
        val pem = javaClass.getResource("/keys/private-key.pem")!!.readText()
            .replace(Regex("-----[A-Z ]+-----|\\s"), "")
        val privateKey = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, privateKey) }
        // The helper's output is base64 of an RSA PKCS#1 ciphertext, and its plaintext is the
        // compact JWT string.
        val jwt = String(cipher.doFinal(Base64.getDecoder().decode(encrypted)))
        // parseClaimsJws throws if the signature doesn't verify with SECRET_KEY's bytes, so
        // reaching the claim also proves the signature.
        val claims = Jwts.parserBuilder().setSigningKey(SECRET_KEY.toByteArray()).build().parseClaimsJws(jwt).body
        assertEquals("Demo1234", claims["password"])
    }
}
