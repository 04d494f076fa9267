package storage

import com.russhwolf.settings.Settings

/**
 * The key-value store the session is kept in: the platform's default settings (on Android the
 * app's default shared preferences, found through the multiplatform-settings initializer).
 */
object StorageProvider {
    fun get(): Settings = Settings()
}
