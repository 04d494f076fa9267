/*
 * Hosts web content in a WebView with JavaScript, DOM storage, third-party cookies, pinch zoom
 * without on-screen controls and wide-viewport overview layout, all set once in init.
 */
package com.valdato.radsystem.molecules

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
class RADWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        this.webChromeClient = WebChromeClient()
        this.settings.javaScriptEnabled = true
        // Remote debugging follows the app's debuggable manifest flag; this call is static, so it
        // applies to every WebView in the process.
        setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        CookieManager.getInstance().let {
            it.setAcceptThirdPartyCookies(this, true)
        }

        this.settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        this.settings.domStorageEnabled = true
        this.settings.loadWithOverviewMode = true
    }


}
