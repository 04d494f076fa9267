package gr.valdato.kmmsharedmodule.base.communication.repositories

import kotlinx.serialization.json.Json

open class KmmBaseRemoteMock() {
    /**
     * Declared var, so callers may replace this Json instance after construction.
     */
    var json: Json = Json {
        k(false)
        g(true)
        i(true)
        h(true)
        e(true)
        l(true)
    }
}
