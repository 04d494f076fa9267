package app.core2

/**
 * The implementation is passed to AppServices.init. params, and values in it, may be null.
 */
interface FirebaseCommunication {
    fun logError(eventName: String, exceptionAserts: String)
    fun logEvent(name: String, params: Map<String, Any?>?)
}
