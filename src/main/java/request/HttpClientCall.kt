package request

import io.ktor.client.call.HttpClientCall as HttpResponseBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.HttpMessage
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import kotlinx.coroutines.CoroutineScope
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

/**
 * A request bound to its [call]; its coroutine context is the call's.
 * @property method: HTTP request's [HttpMethod]
 * @property body: the request's [OutgoingContent].
 */
interface HttpClientCall : HttpMessage, CoroutineScope {
    /**
     * Source of this message's coroutine context.
     */
    val call: HttpResponseBody
    val method: HttpMethod
    val url: Url
    val body: OutgoingContent
    val attributes: Attributes

    /**
     * Delegating keeps coroutines launched here in the call's context rather than a separate one.
     */
    override val coroutineContext: CoroutineContext
        get() = call.coroutineContext
}
