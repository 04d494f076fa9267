package utils

/**
 * An optional form text as it is sent: trimmed, and null when nothing is left.
 */
fun normalize(text: String?): String? = text?.trim()?.takeIf { it.isNotEmpty() }
