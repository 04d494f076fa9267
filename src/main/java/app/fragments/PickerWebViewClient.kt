/*
 * Plain WebViewClient, so pages load inside the picker WebView with default handling.
 */
package app.fragments

import android.webkit.WebViewClient

class PickerWebViewClient : WebViewClient()
