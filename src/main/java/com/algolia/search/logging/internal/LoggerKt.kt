/*
 * Adapts the library's Logger to Ktor's logging interface, passing each message through unchanged.
 */
package com.algolia.search.logging.internal

import io.ktor.client.plugins.logging.Logger as KtorLogger
import com.algolia.search.logging.Logger

internal fun Logger.toKtorLogger() = object : KtorLogger {
    override fun log(message: String) = this@toKtorLogger.log(message)
}
