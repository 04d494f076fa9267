package com.algolia.search.logging.internal

import app.net.logging.d_2
import com.algolia.search.logging.Logger

/**
 * Forwards every message unchanged to this Logger's log.
 */
internal fun Logger.toKtorLogger() = object : d_2 {
    override fun log(message: String) = this@toKtorLogger.log(message)
}
