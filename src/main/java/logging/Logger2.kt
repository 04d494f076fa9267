package logging

import timber.log.Timber

/**
 * The app's logging facade over Timber: messages at debug level, throwables at error level.
 * The named holders (instance, logger, shared, analytics, analyticsLogger) are this same logger.
 */
object Logger2 {

    @JvmStatic
    val instance: Logger2 get() = this

    @JvmStatic
    val logger: Logger2 get() = this

    @JvmStatic
    val shared: Logger2 get() = this

    @JvmStatic
    val analytics: Logger2 get() = this

    @JvmStatic
    val analyticsLogger: Logger2 get() = this

    /** Logs message, formatted with args when there are any. */
    @JvmStatic
    fun log(message: String, vararg args: Any?) {
        Timber.d(message, *args)
    }

    @JvmStatic
    fun debug(message: String, vararg args: Any?) {
        Timber.d(message, *args)
    }

    @JvmStatic
    fun info(message: String) {
        Timber.i(message)
    }

    @JvmStatic
    fun logError(message: String) {
        Timber.e(message)
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun d(throwable: Throwable) {
        Timber.d(throwable)
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun error(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun recordException(throwable: Throwable) {
        Timber.e(throwable)
    }
}
