/*
 * Stand-in for the URI library (not served; its exception class InvalidUriException is in the
 * tree under this package): an RFC 3986 URI reference split into its parts, with the helpers the
 * deep-link code calls. Parts are kept as written (percent-encoded); the helpers decode.
 */
package com.renvoza.uri.core

class Uri private constructor(
    val scheme: String?,
    val userInfo: String?,
    val host: String?,
    val port: Int?,
    val path: String,
    val query: String?,
    val fragment: String?,
) {

    /** The reference written back from its parts, as RFC 3986 section 5.3 recomposes it. */
    fun toUriString(): String = buildString {
        scheme?.let { append(it).append(':') }
        if (host != null) {
            append("//")
            userInfo?.let { append(it).append('@') }
            append(host)
            port?.let { append(':').append(it) }
        }
        append(path)
        query?.let { append('?').append(it) }
        fragment?.let { append('#').append(it) }
    }

    override fun toString(): String = toUriString()

    override fun equals(other: Any?): Boolean = other is Uri && other.toUriString() == toUriString()

    override fun hashCode(): Int = toUriString().hashCode()

    companion object {
        // RFC 3986 appendix B: scheme, authority, path, query, fragment.
        private val REFERENCE = Regex("^(?:([^:/?#]+):)?(?://([^/?#]*))?([^?#]*)(?:\\?([^#]*))?(?:#(.*))?$")
        private val SCHEME = Regex("^[A-Za-z][A-Za-z0-9+.-]*$")

        internal fun parse(text: String): Uri {
            val match = REFERENCE.matchEntire(text) ?: throw InvalidUriException("Not a URI reference: $text")
            val (scheme, authority, path, query, fragment) = match.destructured
            val hasAuthority = match.groups[2] != null
            if (match.groups[1] != null && !SCHEME.matches(scheme)) throw InvalidUriException("Invalid scheme in $text")
            val userInfo = if (hasAuthority && '@' in authority) authority.substringBeforeLast('@') else null
            val hostPort = if (hasAuthority) authority.substringAfterLast('@') else null
            // An IPv6 literal is bracketed; the port is what follows the host after a colon.
            if (hostPort != null && hostPort.startsWith("[") && ']' !in hostPort) throw InvalidUriException("Unclosed IPv6 literal in $text")
            val hostEnd = hostPort?.let { if (it.startsWith("[")) it.indexOf(']') + 1 else it.indexOf(':').takeIf { c -> c >= 0 } ?: it.length }
            val host = if (hostPort != null && hostEnd != null) hostPort.substring(0, hostEnd) else null
            val rest = if (hostPort != null && hostEnd != null) hostPort.substring(hostEnd) else ""
            if (rest.isNotEmpty() && (!rest.startsWith(":") || rest.drop(1).any { !it.isDigit() })) throw InvalidUriException("Invalid port in $text")
            val port = rest.drop(1).takeIf { it.isNotEmpty() }?.toInt()
            return Uri(
                scheme = match.groups[1]?.value?.lowercase(),
                userInfo = userInfo,
                host = host?.lowercase(),
                port = port,
                path = path,
                query = match.groups[4]?.value,
                fragment = match.groups[5]?.value,
            )
        }
    }
}

/** Parses [uriString] as a URI reference; throws InvalidUriException when it is none. */
fun Uri.Companion.fromString(uriString: String): Uri = parse(uriString)

/** The path split at "/", as written: an absolute path starts with an empty segment. */
fun Uri.pathSegments(): List<String> = path.split('/')

/**
 * The query's parameters, split at [delimiter] into name=value pairs (a name without "=" has the
 * value ""); with [decode] names and values are percent-decoded (a "+" stays a "+", as RFC 3986
 * has it). A name given twice keeps its first value.
 */
fun Uri.queryParameters(delimiter: Char = '&', decode: Boolean = true): Map<String, String> {
    val parameters = linkedMapOf<String, String>()
    query?.split(delimiter)?.filter { it.isNotEmpty() }?.forEach { pair ->
        val name = pair.substringBefore('=')
        val value = pair.substringAfter('=', "")
        val key = if (decode) percentDecode(name) else name
        parameters.putIfAbsent(key, if (decode) percentDecode(value) else value)
    }
    return parameters
}

/** A path segment with its percent-encoding undone; null stays null. */
fun decodePathComponent(component: String?): String? = component?.let(::percentDecode)

/** Undoes %XX escapes, reading the bytes as UTF-8; a malformed escape is an InvalidUriException. */
internal fun percentDecode(text: String): String {
    if ('%' !in text) return text
    val bytes = java.io.ByteArrayOutputStream()
    var i = 0
    while (i < text.length) {
        val c = text[i]
        if (c == '%') {
            val hex = text.substring(i + 1, minOf(i + 3, text.length))
            val byte = hex.takeIf { it.length == 2 }?.toIntOrNull(16) ?: throw InvalidUriException("Malformed escape in $text")
            bytes.write(byte)
            i += 3
        } else {
            bytes.write(c.toString().toByteArray(Charsets.UTF_8))
            i++
        }
    }
    return bytes.toString(Charsets.UTF_8.name())
}
