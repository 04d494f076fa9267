package app.cache

/**
 * Metadata for Android resources.
 */
class ResourceMetadata(
    val packageName: String,
    val resId: Int,
    val density: Int
) : CacheEntry.Metadata()
