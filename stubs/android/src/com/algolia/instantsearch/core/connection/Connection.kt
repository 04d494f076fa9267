/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): a link between two parts
 * (searcher, filter state, view) that can be made and undone.
 */
package com.algolia.instantsearch.core.connection

interface Connection {

    val isConnected: Boolean

    fun connect()

    fun disconnect()
}

/** A connection that only keeps its state; subclasses do their wiring around the calls to super. */
abstract class AbstractConnection : Connection {

    final override var isConnected: Boolean = false
        private set

    override fun connect() {
        isConnected = true
    }

    override fun disconnect() {
        isConnected = false
    }
}

/** A connection made of two callbacks, for the connectors' connectView functions. */
internal class CallbackConnection(private val onConnect: () -> Unit, private val onDisconnect: () -> Unit) : AbstractConnection() {

    override fun connect() {
        if (isConnected) return
        super.connect()
        onConnect()
    }

    override fun disconnect() {
        if (!isConnected) return
        super.disconnect()
        onDisconnect()
    }
}
