/*
 * Describes the running platform and labels it with the Android SDK level.
 */
package platform

import android.os.Build

class PlatformInfo {
    val platformLabel: String = "Android ${Build.VERSION.SDK_INT}"
    val platform: Platform
        get() = Platform.Android
}
