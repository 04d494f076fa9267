package app.core2

/**
 * Settings for the build, such as endpoints, keys, mock and release flags, and facet keys.
 * AppServices.init stores it. The parameters are named as DSQApplicationHelper.initKMM passes
 * them; the Wave CXM proxy and the release flag have no value there and keep their defaults.
 */
class Environment(
    val appServer: String,
    val appServerSecret: String,
    val cmsServer: String,
    val cmsServerSecret: String,
    val mocker: Boolean,
    val facebookBlogsEnabled: Boolean,
    isProduction: Boolean,
    val algoliaFacetKeys: AlgoliaFacetKeys,
    val waveCXMUrl: String = "",
    val waveCXMApiKey: String = "",
    val releaseMode: Boolean = isProduction
) {
    val production: Boolean = isProduction

    /**
     * The mocked remotes answer only when the backend address is a mock server.
     */
    val isMockEnabled: Boolean get() = mocker

    fun isMock(): Boolean = mocker

    fun isProduction(): Boolean = production

    /**
     * A debug build is one that is not in release mode.
     */
    fun isDebug(): Boolean = !releaseMode

    fun algoliaSettings(): AlgoliaFacetKeys = algoliaFacetKeys
}
