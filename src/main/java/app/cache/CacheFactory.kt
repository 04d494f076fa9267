package app.cache

import android.content.Context
import java.io.Closeable
import pv.e_2
import pv.j_2
import pv.r0_2

/**
 * Factory for creating cache entries.
 */
object CacheFactory {
    
    /**
     * Creates a disk cache entry from a source.
     */
    fun createEntryFromSource(
        source: e_2, 
        context: Context
    ): CacheEntry {
        // Metadata is always null here. DiskCacheEntry throws IllegalArgumentException if the
        // directory from e8.j_2.l(context) is not an existing directory.
        return app.cache.DiskCacheEntry(source, e8.j_2.l(context), null)
    }
    
    /**
     * Creates a disk cache entry from a source with metadata.
     */
    fun createEntryWithMetadata(
        source: e_2,
        context: Context,
        metadata: CacheEntry.Metadata?
    ): CacheEntry {
        return app.cache.DiskCacheEntry(source, e8.j_2.l(context), metadata)
    }
    
    /**
     * Creates a file cache entry.
     */
    fun createFileEntry(
        file: r0_2,
        fileSystem: j_2 = j_2.b,
        diskCacheKey: String? = null,
        closeable: Closeable? = null
    ): CacheEntry {
        // The fileSystem default is j_2.b, the same instance DiskCacheEntry always reports.
        return FileCacheEntry(file, fileSystem, diskCacheKey, closeable, null)
    }
    
}
