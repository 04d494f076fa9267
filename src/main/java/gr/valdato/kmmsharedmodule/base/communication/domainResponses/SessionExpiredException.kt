/*
 * Ktor response error that marks an expired session; it passes the response and its already-read
 * body text to ResponseException.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse

class SessionExpiredException(
    response: HttpResponse,
    cachedResponseText: String
) : ResponseException(response, cachedResponseText)
