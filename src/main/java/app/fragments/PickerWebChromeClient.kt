/*
 * Chrome client for the picker WebView that answers the page's location requests without asking
 * the user.
 */
package app.fragments

import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient

internal class PickerWebChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        // Allows every origin and retains nothing, so this runs again on each request.
        callback.invoke(origin, true, false)
    }
}
