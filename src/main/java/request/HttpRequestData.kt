package request

import io.ktor.http.content.OutgoingContent
import io.ktor.client.engine.ENGINE_CAPABILITIES_KEY as EngineCapabilitiesKey
import io.ktor.client.engine.HttpClientEngineCapability as EngineCapability
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import kotlinx.coroutines.Job
import io.ktor.util.Attributes

/**
 * Data of a built request.
 * @property url request's [Url].
 * @property method request's [HttpMethod].
 * @property headers request's [Headers].
 * @property body request's data.
 * @property executionContext request's execution context [Job].
 */
class HttpRequestData(
    val url: Url,
    val method: HttpMethod,
    val headers: Headers,
    val body: OutgoingContent,
    val executionContext: Job,
    val attributes: Attributes
) {
    /**
     * An empty set when no capabilities map is stored in attributes.
     */
    val capabilities: Set<EngineCapability<*>> =
        attributes.getOrNull(EngineCapabilitiesKey)?.keys ?: emptySet()

    /**
     * Returns the engine capability stored for [key], or null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> attribute(key: EngineCapability<T>): T? {
        // Unchecked cast; setCapability pairs each key of type T with a value of type T.
        return attributes.getOrNull(EngineCapabilitiesKey)?.get(key) as T?
    }

    /**
     * Omits headers and body, so printing a request leaves them out.
     */
    override fun toString(): String = "HttpRequestData(url=$url, method=$method)"
}
