package app.core2

/**
 * The implementation is passed to AppServices.init. Values in params may be null.
 */
interface FirebaseCommunication {
    fun logError(name: String, errorDesc: String)
    fun logEvent(name: String, params: Map<String, Any?>)
}
