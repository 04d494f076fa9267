package app.core2

/**
 * Settings for the build, such as endpoints, keys, mock and release flags, and facet keys.
 * AppServices.init stores it.
 */
data class Environment(
    val backendUrl: String,
    val lucentAuth: String,
    val waveCXMUrl: String,
    val waveCXMApiKey: String,
    val useMock: Boolean,
    val releaseMode: Boolean,
    val production: Boolean,
    val algoliaFacetKeys: AlgoliaFacetKeys
)
