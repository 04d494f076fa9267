package cache

import com.russhwolf.settings.Settings

/**
 * A small store of cached texts by key, kept in the platform's default settings.
 */
class CacheManager private constructor(private val settings: Settings) {

    fun put(key: String, value: String) = settings.putString(key, value)

    fun get(key: String, defaultValue: String): String = settings.getString(key, defaultValue)

    companion object {
        fun get(): CacheManager = CacheManager(Settings())
    }
}
