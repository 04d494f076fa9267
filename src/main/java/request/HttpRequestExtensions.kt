package request

import io.ktor.http.takeFrom as takeFromString
import io.ktor.http.takeFrom as takeFromUrl
import io.ktor.util.appendAll
import io.ktor.util.putAll

/**
 * Reads the request body; no body kind is matched here, so the result is always false.
 */
public fun HttpRequestData.checkBody(): Boolean {
    body
    return false
}

/**
 * Copies method, body, url, headers and attributes from the specified [request].
 */
public fun HttpRequestBuilder.takeFromRequest(request: HttpRequestData): HttpRequestBuilder = apply {
    // Method and body are overwritten; headers and attributes below are merged, not replaced.
    method = request.method
    body = request.body
    bodyType = request.attributes.getOrNull(BodyTypeAttributeKey)

    urlBuilder.takeFromUrl(request.url)
    headers.appendAll(request.headers)

    attributes.putAll(request.attributes)
}

/**
 * Sets the request url from [urlString].
 */
public fun HttpRequestBuilder.url(urlString: String) {
    // Fills urlBuilder from the string through takeFromString.
    urlBuilder.takeFromString(urlString)
}
