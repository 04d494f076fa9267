/*
 * Helpers that add headers or URL parameters, turning each value into a string with toString.
 */
package request

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMessageBuilder

/**
 * Sets the `Content-Type` header.
 */
public fun HttpMessageBuilder.contentType(contentType: ContentType) {
    // Replaces any existing Content-Type value.
    headers[HttpHeaders.ContentType] = contentType.toString()
}

/**
 * Appends rather than replaces, so earlier values for the key stay. A null value adds nothing.
 */
public fun HttpMessageBuilder.header(key: String, value: Any?) {
    value?.let {
        headers.append(key, it.toString())
    }
}

/**
 * Uses the same null skip. For example, parameter("page", 2) appends "2" under page.
 */
public fun HttpRequestBuilder.parameter(key: String, value: Any?) {
    value?.let {
        urlBuilder.parameters.append(key, it.toString())
    }
}
