package app.core2

/**
 * The backend and WaveCXM URLs are copied from environment when the object is built. All four URLs
 * are vars and can be overridden later.
 */
class DirectionsConfig(
    val environment: Environment
) {
    var backendUrl: String = environment.backendUrl
    var waveCxmUrl: String = environment.waveCXMUrl
    var directionsUrl = "https://maps.googleapis.com/maps/api/directions/json?"
    var tokenUrl = "https://oauth2.googleapis.com/token"

    companion object {
        /**
         * This reads AppServices.environment, so it throws if AppServices.init has not run yet.
         */
        fun create() = DirectionsConfig(AppServices.environment)
    }
}
