/*
 * Holds a source as a cache entry bound to a directory that is checked at construction. Both
 * getSource and close lock the instance. getSource returns the held source, or builds one from the
 * file through the file system and keeps it when none is held.
 */
package app.cache

import java.io.File
import pv.e_2
import pv.j_2
import pv.m0_2
import pv.r0_2

/**
 * Disk-based cache entry.
 */
class DiskCacheEntry(
    source: e_2,
    private val cacheDirectory: File,
    override val metadata: CacheEntry.Metadata?
) : CacheEntry() {
    
    private var source: e_2? = source
    private var file: r0_2? = null
    private var closed = false
    
    init {
        require(cacheDirectory.isDirectory) { "cacheDirectory must be a directory." }
    }
    
    private fun checkNotClosed() {
        check(!closed) { "closed" }
    }
    
    @Synchronized
    override fun getSource(): e_2 {
        checkNotClosed()
        val source = source
        return if (source == null) {
            val source = getFileSystem().q(file!!)
            m0_2.c(source).also { this.source = it }
        } else {
            source
        }
    }
    
    @Synchronized
    override fun close() {
        // Set before anything is released, so any later getSource call throws
        // IllegalStateException from checkNotClosed.
        closed = true
        val source = source
        if (source != null) {
            e8.j_2.c(source)
        }
        val file = file
        if (file != null) {
            getFileSystem().h(file)
        }
    }
    
    override fun getFileSystem(): j_2 = j_2.b
}
