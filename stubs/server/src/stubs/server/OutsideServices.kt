/*
 * Part of the local stand-in servers (stubs/server): plain stand-ins for the outside services. The
 * Google OAuth token endpoint (an auth code gives an access token for the Google account the code
 * names, which the backend's hybrid-login accepts), Google Directions (a route duration from the
 * straight-line distance of the two points and the travel mode), the ratings summary by sku (or product id, or a
 * variant's sku) and the
 * size guides from data/localservers/services.json, and solid-colour PNGs for image URLs.
 */
package stubs.server

import kotlinx.serialization.json.JsonPrimitive
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

internal class GoogleIdentity(val subject: String, val email: String)

internal class OutsideServices(base: String, private val catalog: Catalog) {
    private val data = readData("services.json", base)
    private val googleTokens = mutableMapOf<String, GoogleIdentity>()
    private val random = SecureRandom()

    /** The Google account of an access token that /google/token issued, or null. */
    fun googleIdentity(token: String?): GoogleIdentity? = googleTokens[token]

    fun handleGoogle(call: Call): Reply? = when {
        call.on("POST", "token") -> googleToken(call)
        call.on("GET", "directions/json") -> directions(call)
        else -> null
    }

    private fun googleError(error: String, description: String) =
        jsonReply(obj("error" to error, "error_description" to description), 400)

    /** Exchanges an auth code for an access token; the same code always stands for the same account (an email in the code is its address). */
    private fun googleToken(call: Call): Reply {
        val code = call.body.str("code")
        val grant = call.body.str("grant_type")
        if (grant != null && grant != "authorization_code") return googleError("unsupported_grant_type", "Invalid grant_type: $grant")
        if (code.isNullOrBlank()) return googleError("invalid_request", "Missing required parameter: code")
        val subject = UUID.nameUUIDFromBytes(code.toByteArray()).toString()
        val email = Regex("[^@\\s:|/]+@[^@\\s:|/]+\\.[a-z]+").find(code)?.value ?: "user-${subject.take(8)}@gmail.example"
        val token = "ya29." + ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        googleTokens[token] = GoogleIdentity(subject, email)
        return jsonReply(obj(
            "access_token" to token, "expires_in" to 3599, "token_type" to "Bearer", "scope" to "openid email profile",
            "refresh_token" to "1//" + subject.replace("-", ""),
        ))
    }

    private fun point(text: String?): Pair<Double, Double>? {
        val parts = text?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() } ?: return null
        return if (parts.size == 2 && parts[0] in -90.0..90.0 && parts[1] in -180.0..180.0) parts[0] to parts[1] else null
    }

    /** One route with one leg whose duration follows the distance (roads taken as 1.3 times the straight line) and the mode's speed. */
    private fun directions(call: Call): Reply {
        val origin = point(call.query["origin"])
        val destination = point(call.query["destination"])
        if (call.query["key"].isNullOrBlank() || origin == null || destination == null) return jsonReply(obj("routes" to emptyList<Any>()))
        val radians = { degrees: Double -> Math.toRadians(degrees) }
        val h = sin(radians(destination.first - origin.first) / 2).pow(2) +
            cos(radians(origin.first)) * cos(radians(destination.first)) * sin(radians(destination.second - origin.second) / 2).pow(2)
        val meters = 2 * 6_371_000 * asin(sqrt(h)) * 1.3
        val kmPerHour = when (call.query["mode"]) {
            "driving" -> 40.0
            "bicycling" -> 15.0
            "transit" -> 25.0
            else -> 5.0
        }
        val seconds = (meters / (kmPerHour / 3.6)).roundToInt()
        return jsonReply(obj("routes" to listOf(obj("legs" to listOf(obj("duration" to obj("value" to seconds)))))))
    }

    /** The review summary of product_sku: the average score to one decimal and the number of reviews. */
    fun handleRatings(call: Call): Reply? {
        if (call.method != "GET") return null
        val sku = call.query["product_sku"] ?: throw badRequest(400, "product_sku is required")
        // The list's rating bars ask by a search hit's sku, which is the product id, the product page by the shown
        // variant's sku; reviews are kept by the product's sku.
        val product = catalog.products[sku] ?: catalog.variants[sku]?.product
        val scores = data.child("reviews")?.strings(product?.sku ?: sku)?.mapNotNull { it.toDoubleOrNull() }.orEmpty()
        val average = if (scores.isEmpty()) 0.0 else (scores.average() * 10).roundToInt() / 10.0
        return jsonReply(obj("rating" to obj("rating" to average, "product" to obj("count" to scores.size)), "sku" to sku))
    }

    /** GET /sizeguide/api/size-guides/{categoryId}-{brandId}: the guide with its columns of rows. */
    fun handleSizeGuide(call: Call): Reply? {
        if (!call.on("GET", "api/size-guides/*")) return null
        val guide = data.child("sizeGuides")?.child(call.args[0]) ?: throw notFound("Δεν υπάρχει οδηγός μεγεθών για ${call.args[0]}")
        val columns = guide.objects("columns").mapIndexed { index, column ->
            obj(
                "id" to index + 1, "header" to column.str("header"), "alternativeText" to column.str("header"),
                "rows" to column.list("rows").mapIndexed { row, text -> obj("id" to row + 1, "text" to (text as? JsonPrimitive)?.content) },
            )
        }
        return ok(obj(
            "id" to guide.int("id"), "title" to guide.str("title"), "asset" to guide.objects("asset"),
            "columnContainer" to columns, "origin" to guide.str("origin"),
        ))
    }

    /** GET /img/{name}: a 96x96 PNG of one colour picked from the name, so each image shows and differs. */
    fun handleImage(call: Call): Reply? {
        if (call.method != "GET" || call.route.isEmpty()) return null
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        val hue = (call.route.joinToString("/").hashCode() and 0xffff) / 65535f
        image.createGraphics().apply { color = Color.getHSBColor(hue, 0.45f, 0.85f); fillRect(0, 0, 96, 96); dispose() }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return Reply(200, bytes, "image/png")
    }
}
