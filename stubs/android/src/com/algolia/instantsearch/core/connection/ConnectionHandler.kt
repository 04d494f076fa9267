/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): holds connections, making
 * each one as it is added and undoing them all on disconnect().
 */
package com.algolia.instantsearch.core.connection

class ConnectionHandler(vararg connections: Connection) {

    val connections: MutableList<Connection> = mutableListOf()

    init {
        connections.forEach { plusAssign(it) }
    }

    /** Connects [connection] (once, however often it is added) and keeps it. */
    operator fun plusAssign(connection: Connection) {
        if (!connection.isConnected) connection.connect()
        if (connection !in connections) connections += connection
    }

    operator fun plusAssign(connections: Collection<Connection>) {
        connections.toList().forEach { plusAssign(it) }
    }

    fun disconnect() {
        connections.forEach { it.disconnect() }
        connections.clear()
    }
}
