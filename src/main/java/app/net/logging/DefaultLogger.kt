package app.net.logging

import client.HttpClient
import logging.Logger
import logging.LoggerFactory

/**
 * Each call builds a new logger that writes at info level to the logger named after HttpClient.
 */
fun Logger2.Companion.createDefaultLogger() = object : Logger2 {

    private val delegate: Logger = LoggerFactory.getLogger(HttpClient::class.java)

    override fun log(message: String) {
        delegate.info(message)
    }
}
