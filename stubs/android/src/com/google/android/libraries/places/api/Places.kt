/*
 * Stand-in for the Places SDK (served only at versions that lack this API): the entry point. Its
 * client answers from the small place list in PlaceList.kt instead of Google's servers.
 */
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.api.net.PlaceListClient
import java.util.Locale

object Places {

    private var initialized = false

    @JvmStatic
    @Synchronized
    fun initialize(context: Context, apiKey: String, locale: Locale?) {
        initialized = true
    }

    @JvmStatic
    @Synchronized
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    @Synchronized
    fun createClient(context: Context): PlacesClient {
        check(initialized) { "Places must be initialized first." }
        return PlaceListClient()
    }
}
