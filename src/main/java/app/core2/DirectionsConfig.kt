package app.core2

/**
 * The backend, CMS and WaveCXM URLs are copied from environment when the object is built. All
 * URLs are vars and can be overridden later.
 * The Java system property local.servers.url (for example http://127.0.0.1:8080), read here once,
 * points every server at that address; without it the addresses written here stay.
 */
class DirectionsConfig(
    val environment: Environment
) {
    var backendUrl: String = environment.appServer
    var waveCxmUrl: String = environment.waveCXMUrl
    var directionsUrl = "https://maps.googleapis.com/maps/api/directions/json?"
    var tokenUrl = "https://oauth2.googleapis.com/token"
    var cmsUrl: String = environment.cmsServer
    var ratingsUrl = "https://widgets.reevoo.com/"
    var sizeGuideUrl = "https://strapi.staging.store.example/"

    init {
        System.getProperty("local.servers.url")?.takeIf { it.isNotEmpty() }?.let { url ->
            backendUrl = "$url/v2/"
            cmsUrl = "$url/cms/"
            waveCxmUrl = "$url/wave"
            tokenUrl = "$url/google/token"
            directionsUrl = "$url/google/directions/json?"
            ratingsUrl = "$url/ratings/"
            sizeGuideUrl = "$url/sizeguide/"
        }
    }

    companion object {
        /**
         * This reads AppServices.environment, so it throws if AppServices.init has not run yet.
         */
        fun create() = DirectionsConfig(AppServices.environment)
    }
}
