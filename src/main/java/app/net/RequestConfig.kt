package app.net

import io.ktor.client.engine.HttpClientEngineConfig
import okhttp3.OkHttpClient
import okhttp3.WebSocket

/**
 * Configuration for the client created by [ClientPlugin].
 */
class RequestConfig : HttpClientEngineConfig() {

    /**
     * The [OkHttpClient] instance to use; null unless set.
     */
    var request: OkHttpClient? = null

    /**
     * Initial value set to 10.
     */
    var maxAttempts: Int = 10

    /**
     * The [WebSocket.Factory] instance to use; null unless set.
     */
    var body: WebSocket.Factory? = null

    /**
     * Block applied to an [OkHttpClient.Builder]; by default it turns off following redirects (also to SSL) and
     * turns on retrying on connection failure.
     */
    var configBlock: OkHttpClient.Builder.() -> Unit = {
        followRedirects(false)
        followSslRedirects(false)
        retryOnConnectionFailure(true)
    }
}
