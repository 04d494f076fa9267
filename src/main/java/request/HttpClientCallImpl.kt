package request

import client.HttpResponseBody
import content.OutgoingContent
import http.Headers
import http.HttpMethod
import http.Url
import util.Attributes
import kotlin.coroutines.CoroutineContext

open class HttpClientCallImpl(
    override val call: HttpResponseBody,
    data: HttpRequestData
) : HttpClientCall {
    /**
     * Taken from data at construction; the same object references are held, not copies.
     */
    override val method: HttpMethod = data.method
    override val url: Url = data.url
    override val body: OutgoingContent = data.body
    override val headers: Headers = data.headers
    override val attributes: Attributes = data.attributes


    /**
     * Same as the interface default, restated here.
     */
    override val coroutineContext: CoroutineContext
        get() = call.coroutineContext
}
