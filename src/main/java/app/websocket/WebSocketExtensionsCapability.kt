/*
 * A Ktor engine capability marker for WebSocket extensions support, with a readable toString.
 */
package app.websocket

import io.ktor.client.engine.HttpClientEngineCapability

internal object WebSocketExtensionsCapability : HttpClientEngineCapability<Unit> {
    override fun toString(): String = "WebSocketExtensionsCapability"
}
