package gr.valdato.kmmsharedmodule.base.communication

import kotlinx.serialization.json.Json

/**
 * Shared multipliers, for example SIXTY * THOUSAND = 60000.
 */
internal const val THOUSAND: Long = 1000
internal const val SIXTY: Long = 60

object RestClient {
    /**
     * The one Json the remotes, caches and requests encode and decode with: unknown keys are
     * skipped, defaults are written, and a null for a non-null field falls back to its default.
     */
    val json: Json = Json {
        prettyPrint = false
        encodeDefaults = true
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        useAlternativeNames = true
    }
}
