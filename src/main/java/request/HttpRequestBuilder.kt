package request

import app.reflect.TypeInfo
import io.ktor.http.content.OutgoingContent
import io.ktor.client.engine.ENGINE_CAPABILITIES_KEY as EngineCapabilitiesKey
import io.ktor.client.engine.HttpClientEngineCapability as EngineCapability
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import io.ktor.util.Attributes
import io.ktor.util.appendAll as appendFrom
import io.ktor.util.Attributes as createAttributes
import io.ktor.util.putAll
import io.ktor.client.utils.EmptyContent

/**
 * A mutable request builder.
 * Usually [build] is called right after you set builder configuration to eventually receive an [HttpRequestData] object.
 * Or, use [takeFrom] to reuse an existing [HttpRequestBuilder] as a template.
 * @property urlBuilder configurable request url.
 * @property method request's [HttpMethod].
 * @property headers request's [HeadersBuilder].
 * @property body request's data.
 * @property executionContext  request's [Job].
 */
class HttpRequestBuilder : HttpMessageBuilder {
    companion object
    val urlBuilder: URLBuilder = URLBuilder()
    var method: HttpMethod = HttpMethod.Get
    override val headers: HeadersBuilder = HeadersBuilder()
    var body: Any = EmptyContent
    /**
     * Each builder gets a fresh SupervisorJob; a failing child does not cancel it or its other
     * children.
     */
    var executionContext: Job = SupervisorJob()
    val attributes: Attributes = createAttributes(true)
    var bodyType: TypeInfo?
        get() = attributes.getOrNull(BodyTypeAttributeKey)
        set(value) {
            // Null removes the key, so later reads return null rather than a stale type.
            if (value != null) {
                attributes.put(BodyTypeAttributeKey, value)
            } else {
                attributes.remove(BodyTypeAttributeKey)
            }
        }

    /**
     * Builds a request data instance.
     * Fails if [body] is not an [OutgoingContent].
     */
    fun build(): HttpRequestData {
        // Builds from the current state; attributes and executionContext are handed over by
        // reference, so later builder changes reach them.
        val url = urlBuilder.build()
        val requestMethod = method
        val requestHeaders = headers.build()
        // A body not yet turned into OutgoingContent fails here, and the message names it.
        val requestBody = (body as? OutgoingContent)
            ?: error("No request transformation found: $body")

        return HttpRequestData(
            url,
            requestMethod,
            requestHeaders,
            requestBody,
            executionContext,
            attributes
        )
    }

    /**
     * Returns the engine capability stored for [key], or null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> attribute(key: EngineCapability<T>): T? =
        attributes.getOrNull(EngineCapabilitiesKey)?.get(key) as T?

    /**
     * Adds attribute's class association to [key] with value of [capability].
     */
    fun <T : Any> setCapability(key: EngineCapability<T>, capability: T) {
        // Creates the capabilities map on first use; setting the same key again replaces its
        // value.
        attributes.computeIfAbsent(EngineCapabilitiesKey) { mutableMapOf() }[key] = capability
    }

    /**
     * Takes [method], [body], [bodyType], url, [headers] and [attributes] from a specified [builder].
     */
    fun takeFrom(builder: HttpRequestBuilder): HttpRequestBuilder {
        method = builder.method
        body = builder.body
        // Goes through the setter, so a null source type removes this builder's entry.
        bodyType = builder.bodyType

        urlBuilder.takeFrom(builder.urlBuilder)
        // Reassigns the copied path segments to the url builder itself.
        urlBuilder.encodedPathSegments = urlBuilder.encodedPathSegments
        // Appends, so headers already on this builder stay alongside the copied ones.
        headers.appendFrom(builder.headers)

        // Runs after bodyType is set, so the source's attributes are merged in last.
        attributes.putAll(builder.attributes)

        return this
    }

    /**
     * Same as [takeFrom], also taking [executionContext] from the specified [builder].
     */
    fun takeFromWithExecutionContext(builder: HttpRequestBuilder): HttpRequestBuilder {
        // Both builders then share one Job, so cancelling it affects both.
        executionContext = builder.executionContext
        return takeFrom(builder)
    }

    /**
     * Applies [block] to the [urlBuilder].
     */
    fun configure(block: URLBuilder.(URLBuilder) -> Unit) {
        // The builder is both receiver and argument, so block may use this or it.
        urlBuilder.block(urlBuilder)
    }
}
