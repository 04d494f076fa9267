package app.websocket

import to.d_2

/**
 * Singleton, so every reference is the same instance. toString gives a readable name instead of
 * the default form.
 */
internal object WebSocketExtensionsCapability : d_2<Unit> {
    override fun toString(): String = "WebSocketExtensionsCapability"
}
