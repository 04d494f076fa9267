/*
 * Open base class holding a Json setup that accepts lenient syntax, ignores unknown keys and
 * coerces invalid values to defaults, for subclasses to decode mock data with.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories

import kotlinx.serialization.json.Json

open class KmmBaseRemoteMock() {
    var json: Json = Json {
        prettyPrint = false
        encodeDefaults = true
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        useAlternativeNames = true
    }
}
