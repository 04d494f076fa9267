package app.net

import to.a_2
import to.g_2
import app.net.d_2

/**
 * Creates a [d_2] from a [RequestConfig] set up by the given block.
 */
object ClientPlugin : g_2<RequestConfig> {
    /**
     * Each call builds a new RequestConfig, so settings are not shared between calls.
     */
    override fun a(block: RequestConfig.() -> Unit): a_2 {
        return d_2(RequestConfig().apply(block))
    }
}
