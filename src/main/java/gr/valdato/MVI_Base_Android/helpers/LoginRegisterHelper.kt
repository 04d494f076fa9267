/*
 * Builds the device description sent with login and registration and protects a password for
 * transport. makeJWTAndEncrypt puts the password in an HS256-signed JWT and hands it to encrypt.
 * encrypt RSA-encrypts it with the public key that getKey loads from the app assets on every call,
 * and returns Base64 text. Crypto and asset exceptions are declared and passed on to the caller.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.app.Application
import gr.valdato.MVI_Base_Android.utilities.SecurityUtils
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import io.jsonwebtoken.JwtBuilder
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.io.Decoders
import io.jsonwebtoken.io.Encoders
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Date
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class LoginRegisterHelper {
    fun getDeviceData(): KmmApiPlatformDetails {
        return KmmApiPlatformDetails().apply {
            installationId = KmmSession.installation
            platform = "Android"
            osVersion = SecurityUtils.GetAndroidVersion()
            deviceModel = SecurityUtils.getDeviceModel()
            appVersion = SecurityUtils.GetApplicationVersion()
            notificationtoken = KmmSession.getNotificationToken()
            // isRooted is sent as the text "true" or "false".
            isRooted = SecurityUtils.isDeviceRooted().toString()
        }
    }

    @Throws(
        IOException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun makeJWTAndEncrypt(application: Application, password: String?): String? {

        // A null or empty password returns null before any asset or cipher is touched.
        if (password.isNullOrEmpty()) {
            return null;
        }

        val algorithm = SignatureAlgorithm.HS256
        // The issued-at claim makes each call produce a different token for the same password.
        val jwtBuilder: JwtBuilder = Jwts.builder().claim("password", password).setIssuedAt(Date())
        val secretKey: String = SECRET_KEY

        // Kotlin's toByteArray uses UTF-8, so the HMAC key is the UTF-8 bytes of SECRET_KEY.
        val jwt: String = jwtBuilder.signWith(algorithm, secretKey.toByteArray()).compact()

        return encrypt(application, jwt);
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun getKey(application: Application): RSAPublicKey {
        var keyString = application.assets?.open("keys/public-key.pem")
            ?.bufferedReader()?.use { it.readText() }

        // Removing the PEM header, footer and both \n and \r leaves bare Base64 of an X.509 key,
        // so LF and CRLF files both parse.
        keyString = keyString?.replace("-----BEGIN PUBLIC KEY-----", "")

        keyString = keyString?.replace(System.lineSeparator(), "")

        keyString = keyString?.replace("\r", "")

        keyString = keyString?.replace("-----END PUBLIC KEY-----", "")

        val byteKey: ByteArray = Decoders.BASE64.decode(keyString)

        val kf = KeyFactory.getInstance("RSA")

        return kf.generatePublic(X509EncodedKeySpec(byteKey)) as RSAPublicKey
    }

    @Throws(
        IOException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun encrypt(application: Application, jwt: String): String {
        val input = jwt.toByteArray()
        // PKCS#1 v1.5 padding caps the input at the key length minus 11 bytes, for example 245
        // bytes with a 2048-bit key. A longer JWT makes doFinal throw IllegalBlockSizeException.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")

        cipher.init(Cipher.ENCRYPT_MODE, getKey(application))
        val cipherText: ByteArray = cipher.doFinal(input)
        return Encoders.BASE64.encode(cipherText)
    }
}
