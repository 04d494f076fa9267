/*
 * Presents a separate byte channel as the body of outgoing Ktor content, while reporting the
 * original content's type, length, status and headers unchanged.
 */
package app.net.logging

import io.ktor.utils.io.ByteReadChannel
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent

internal class LoggingContent(
    private val originalContent: OutgoingContent,
    private val channel: ByteReadChannel
) : OutgoingContent.ReadChannelContent() {

    /**
     * These values are copied once at construction, so later changes to the original are not
     * reflected.
     */
    override val contentType: ContentType? = originalContent.contentType
    override val contentLength: Long? = originalContent.contentLength
    override val status: HttpStatusCode? = originalContent.status
    override val headers: Headers = originalContent.headers

    /**
     * Every call returns the same channel instance.
     */
    override fun readFrom(): ByteReadChannel = channel
}
