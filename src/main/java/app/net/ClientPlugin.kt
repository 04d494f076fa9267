package app.net

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttpEngine

/**
 * Creates an [OkHttpEngine] from a [RequestConfig] set up by the given block.
 */
object ClientPlugin : HttpClientEngineFactory<RequestConfig> {
    /**
     * Each call builds a new RequestConfig, so settings are not shared between calls.
     */
    override fun create(block: RequestConfig.() -> Unit): HttpClientEngine {
        return OkHttpEngine(RequestConfig().apply(block))
    }
}
