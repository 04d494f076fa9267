/*
 * Wraps a built request's data together with the ktor call it belongs to. The fields are copied
 * from the HttpRequestData once, at construction. The coroutine context is read from the call on
 * each access.
 */
package request

import io.ktor.client.call.HttpClientCall as HttpResponseBody
import io.ktor.http.content.OutgoingContent
import io.ktor.client.request.HttpRequestData
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

open class HttpClientCallImpl(
    override val call: HttpResponseBody,
    data: HttpRequestData
) : HttpClientCall {
    override val method: HttpMethod = data.method
    override val url: Url = data.url
    override val body: OutgoingContent = data.body
    override val headers: Headers = data.headers
    /**
     * This is the same Attributes object as the request data's, so anything put through either one
     * is seen by both.
     */
    override val attributes: Attributes = data.attributes


    override val coroutineContext: CoroutineContext
        get() = call.coroutineContext
}
