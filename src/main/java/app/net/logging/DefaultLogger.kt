/*
 * Adds a factory on Logger2's companion that sends each message to SLF4J at info level, under
 * HttpClient's logger.
 */
package app.net.logging

import io.ktor.client.HttpClient
import org.slf4j.Logger
import org.slf4j.LoggerFactory

fun Logger2.Companion.createDefaultLogger() = object : Logger2 {

    private val delegate: Logger = LoggerFactory.getLogger(HttpClient::class.java)

    override fun log(message: String) {
        delegate.info(message)
    }
}
