/*
 * Stand-in, not the real services: one small local HTTP server that replaces every server the app
 * calls (backend REST API, CMS, Wave push-history proxy, Google OAuth token and Directions, ratings
 * summary, size guide, payment page, image CDN). It does the work in memory from the requests and its
 * own state, seeded from the data files under stubs/server/data/localservers/. Test code only: it is
 * compiled with the test sources and uses no app class.
 *
 * Contract (other code builds on it):
 * - LocalServers.start(port = 0): Int binds 127.0.0.1 (0 = an ephemeral port) and returns the port;
 *   a second call returns the running port. LocalServers.stop() stops it and drops its state.
 *   LocalServers.ensureStarted(): Int starts it on the system property `local.servers.port` when set,
 *   else on an ephemeral port.
 * - URL layout under http://127.0.0.1:PORT
 *     /v2/...                         app API (constructBaseURL base: http://127.0.0.1:PORT/v2/)
 *     /cms/api/documents?...          CMS (base http://127.0.0.1:PORT/cms/): filter[schema], filter[schema_nin],
 *                                     filter[tree.parent], sort, limit, skip, meta=page
 *     /wave/auth/api/v1/notifications/history?deliveryMethod=&pageNumber=&pageSize=   Wave CXM proxy
 *     /google/token                   POST OAuth code -> access token (JSON or form body)
 *     /google/directions/json?origin=lat,lng&destination=lat,lng&mode=walking|driving&key=..
 *     /ratings/...?product_sku=..     ratings summary by sku (any path below /ratings/)
 *     /sizeguide/api/size-guides/{categoryId}-{brandId}
 *     /pay/{orderId}                  HTML payment page; its links end in /order-success and /order-fail
 *     /img/{name}                     a plain solid-colour PNG for every image URL the data gives
 *     /1/...                          the search service (Algolia) under the Algolia client's own paths
 *                                     (Search.kt); point the client's hosts here (see stubs/README.md)
 * - Auth: login, anonymous-login, register, hybrid-login and password recover issue an access and a
 *   refresh token; refresh issues a new access token. Endpoints on the app's auth client check
 *   `Authorization: Bearer <token>`; an unknown or expired token answers 401 with the error body the
 *   app decodes (KmmApiErrorResponse: code, success=false, message, data.errors[code, message]).
 *   Access tokens live `local.servers.tokenTtlSeconds` seconds (read at issue time, default 86400).
 * - Success bodies carry code 0, success true, message and data, with the field names of the app's
 *   API models; amounts are in cents.
 */
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object LocalServers {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var state: ServerState? = null

    /** Starts the server on [port] (0 = ephemeral) and returns the bound port; idempotent. */
    @Synchronized
    fun start(port: Int = 0): Int {
        server?.let { return it.address.port }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val newState = ServerState("http://127.0.0.1:${http.address.port}")
        context(http, "/v2/", newState) { newState.accounts.handle(it) ?: newState.shop.handle(it) }
        context(http, "/cms/", newState) { newState.cms.handleDocuments(it) }
        context(http, "/wave/", newState) { newState.cms.handleWave(it) }
        context(http, "/google/", newState) { newState.outside.handleGoogle(it) }
        context(http, "/ratings/", newState) { newState.outside.handleRatings(it) }
        context(http, "/sizeguide/", newState) { newState.outside.handleSizeGuide(it) }
        context(http, "/pay/", newState) { newState.shop.handlePayment(it) }
        context(http, "/img/", newState) { newState.outside.handleImage(it) }
        context(http, "/1/", newState) { newState.search.handle(it) }
        val pool = Executors.newCachedThreadPool { runnable -> Thread(runnable, "local-servers").apply { isDaemon = true } }
        http.executor = pool
        http.start()
        server = http
        executor = pool
        state = newState
        return http.address.port
    }

    /** Starts on the port of the system property `local.servers.port` when set, else on an ephemeral one. */
    fun ensureStarted(): Int = start(System.getProperty("local.servers.port")?.toIntOrNull() ?: 0)

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
        state = null
    }

    /** The key a password-recovery request mailed to [email], as the user would read it in the mail. */
    @Synchronized
    fun recoveryKey(email: String): String? = state?.let { synchronized(it) { it.accounts.recoveryKey(email) } }

    /** The Insights events the search service received, oldest first. */
    @Synchronized
    fun searchEvents(): List<JsonObject> = state?.let { synchronized(it) { it.search.events.toList() } } ?: emptyList()

    private fun context(http: HttpServer, prefix: String, state: ServerState, handler: (Call) -> Reply?) {
        http.createContext(prefix) { exchange ->
            val reply = try {
                val call = Call(exchange, prefix, state.base)
                synchronized(state) { handler(call) } ?: throw ApiError(404, 404, "Not found: ${call.method} ${call.path}")
            } catch (error: ApiError) {
                error.reply()
            } catch (error: Exception) {
                ApiError(500, 500, error.toString()).reply()
            }
            exchange.use {
                reply.headers.forEach { (name, value) -> it.responseHeaders.add(name, value) }
                it.responseHeaders.add("Content-Type", reply.contentType)
                val bytes = reply.body
                it.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                if (bytes.isNotEmpty()) it.responseBody.write(bytes)
            }
        }
    }
}

/** Everything one running server holds; a new start begins from the data files again. */
internal class ServerState(val base: String) {
    val catalog = Catalog(base)
    val outside = OutsideServices(base, catalog)
    val accounts = Accounts(catalog, outside)
    val shop = Shop(catalog, accounts)
    val cms = Cms(base)
    val search = Search(catalog)
}

/** One request: its method, its path below the server's prefix, query, headers and JSON body. */
internal class Call(private val exchange: HttpExchange, prefix: String, val base: String) {
    val method: String = exchange.requestMethod.uppercase()
    val path: String = exchange.requestURI.path.replace(Regex("/+"), "/")
    val route: List<String> = path.removePrefix(prefix).removePrefix("/").split("/").filter { it.isNotEmpty() }
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        val key = it.substringBefore("=")
        decode(key) to decode(it.substringAfter("=", ""))
    }
    val rawBody: String by lazy { exchange.requestBody.readBytes().toString(Charsets.UTF_8) }

    /** The body as a JSON object: JSON as sent, a form body as strings, an empty body as {}. */
    val body: JsonObject by lazy {
        val text = rawBody.trim()
        when {
            text.isEmpty() || text == "null" -> JsonObject(emptyMap())
            header("Content-Type")?.contains("x-www-form-urlencoded") == true ->
                JsonObject(text.split("&").associate { decode(it.substringBefore("=")) to JsonPrimitive(decode(it.substringAfter("=", ""))) })
            else -> runCatching { Json.parseToJsonElement(text) as JsonObject }.getOrElse { throw ApiError(400, 400, "Malformed JSON body") }
        }
    }

    /** Segments matched by `*` in the last [on] that matched. */
    var args: List<String> = emptyList()
        private set

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** True when this call is [verb] on [pattern], a path whose `*` segments match any one segment (kept in [args]). */
    fun on(verb: String, pattern: String): Boolean {
        val parts = pattern.split("/")
        if (verb != method || parts.size != route.size) return false
        if (parts.indices.any { parts[it] != "*" && parts[it] != route[it] }) return false
        args = parts.indices.filter { parts[it] == "*" }.map { route[it] }
        return true
    }

    private fun decode(text: String) = URLDecoder.decode(text, Charsets.UTF_8)
}

internal class Reply(
    val status: Int,
    val body: ByteArray,
    val contentType: String = "application/json; charset=utf-8",
    val headers: Map<String, String> = emptyMap(),
)

internal fun jsonReply(element: JsonElement, status: Int = 200) = Reply(status, element.toString().toByteArray())

internal fun htmlReply(html: String, status: Int = 200) = Reply(status, html.toByteArray(), "text/html; charset=utf-8")

/** A success body of the app API: code 0, success true, message, data. */
internal fun ok(data: Any?, message: String = ""): Reply =
    jsonReply(obj("code" to 0, "success" to true, "message" to message, "data" to data))

/** A success body of the app API without data, for the answers the app decodes as an empty response. */
internal fun okEmpty(message: String = ""): Reply = jsonReply(obj("code" to 0, "success" to true, "message" to message))

/**
 * A failure answered with [status] and the error body the app decodes: the top-level code is the
 * one the app reads as its main error code; [data] replaces the default one-entry error list.
 */
internal class ApiError(val status: Int, val code: Int, message: String, private val data: JsonElement? = null) : Exception(message) {
    fun reply(): Reply = jsonReply(
        obj(
            "code" to code, "success" to false, "message" to message,
            "data" to (data ?: obj("errors" to listOf(obj("code" to code, "message" to message)))),
        ),
        status,
    )
}

internal fun unauthorized(message: String = "Η συνεδρία έληξε") = ApiError(401, 401, message)

internal fun badRequest(code: Int, message: String) = ApiError(400, code, message)

internal fun notFound(message: String) = ApiError(404, 404, message)
