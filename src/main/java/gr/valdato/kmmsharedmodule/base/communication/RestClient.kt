package gr.valdato.kmmsharedmodule.base.communication

import app.core2.AppServices
import app.core2.DirectionsConfig
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Shared multipliers, for example SIXTY * THOUSAND = 60000.
 */
internal const val THOUSAND: Long = 1000
internal const val SIXTY: Long = 60

object RestClient {
    /**
     * The one Json the remotes, caches and requests encode and decode with: unknown keys are
     * skipped, defaults are written, and a null for a non-null field falls back to its default.
     */
    val json: Json = Json {
        prettyPrint = false
        encodeDefaults = true
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        useAlternativeNames = true
    }

    /**
     * The server addresses, taken once from AppServices.environment (and the local.servers.url
     * setting) on first use, so AppServices.init must have run before the first request.
     */
    private val config: DirectionsConfig by lazy { DirectionsConfig.create() }

    /**
     * Every client runs on the OkHttp engine of HttpClientProvider, without certificate pins.
     * Answers of 4xx and 5xx throw (ClientRequestException / ServerResponseException), which the
     * repositories' error blocks decode.
     */
    private val engineClient: HttpClient by lazy { HttpClientProvider().getHttpClient(ArrayList()) }

    private fun HttpClientConfig<*>.common() {
        expectSuccess = true
        install(ContentNegotiation) { json(json) }
        install(Logging) {
            logger = DSQHttpLogger()
            level = LogLevel.BODY
        }
        // A body that is not yet content (a request model) is sent as JSON.
        install("JsonBody") {
            requestPipeline.intercept(HttpRequestPipeline.Before) { body ->
                if (body !is OutgoingContent) context.contentType(ContentType.Application.Json)
            }
        }
    }

    /** Plain client: no authorization header (Google token and directions). */
    val simpleHttpClient: HttpClient by lazy { engineClient.config { common() } }

    /** App API calls made before a user session exists; they carry the app's own secret. */
    val nonAuthHttpClient: HttpClient by lazy {
        engineClient.config {
            common()
            defaultRequest { header(HttpHeaders.Authorization, AppServices.environment.appServerSecret) }
        }
    }

    /** App API calls of the session: the current access token, refreshed by TokenInterceptor on a 401. */
    val authHttpClient: HttpClient by lazy {
        engineClient.config {
            common()
            defaultRequest { header(HttpHeaders.Authorization, "Bearer " + KmmSession.accessToken) }
            install(TokenInterceptor)
        }
    }

    /** Category answers change rarely; the client keeps them by their cache headers. */
    val cacheEnabledHttpClient: HttpClient by lazy { nonAuthHttpClient.config { install(HttpCache) } }

    /** CMS documents, with the CMS secret. */
    val lucentHttpClient: HttpClient by lazy {
        engineClient.config {
            common()
            defaultRequest { header(HttpHeaders.Authorization, AppServices.environment.cmsServerSecret) }
        }
    }
    val lucentCategoriesHttpClient: HttpClient get() = lucentHttpClient
    val lucentConfigHttpClient: HttpClient get() = lucentHttpClient

    /**
     * Wave CXM proxy calls: the Environment's Wave key, and the signed-in user's token (none for a
     * guest), so the proxy answers that user's history.
     */
    val baseHttpClientForWave: HttpClient by lazy {
        engineClient.config {
            common()
            defaultRequest {
                header(HttpHeaders.Authorization, AppServices.environment.waveCXMApiKey)
                KmmSession.userToken?.let { header("X-User-Token", it) }
            }
        }
    }
    val reevooHttpClient: HttpClient get() = simpleHttpClient

    fun constructBaseURL(path: String): String = config.backendUrl + path

    fun constructCMSURL(path: String): String = config.cmsUrl + path

    fun constructProxyURL(path: String): String = config.waveCxmUrl + path

    fun constructGoogleTokensURL(): String = config.tokenUrl

    fun constructGoogleDirectionsURL(parameters: String): String = config.directionsUrl + parameters

    fun constructRatingsURL(path: String): String = config.ratingsUrl + path

    fun constructSizeGuideURL(path: String): String = config.sizeGuideUrl + path
}
