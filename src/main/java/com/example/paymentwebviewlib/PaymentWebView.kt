/*
 * Hosts an inflated WebView that loads a payment page and turns its navigation into a payment
 * result for a PaymentWebViewCallback. startPayment stores the listener and the success and
 * failure URL fragments, then applies settings, installs a WebViewClient and loads the page.
 * shouldOverrideUrlLoading sends each URL to handleUrl. On a match, handleUrl clears web data and
 * reports completion or failure. Main-frame timeouts and host-lookup failures also end as failure.
 * finishPayment uses paymentHandled so onPaymentResult fires at most once per startPayment, while
 * statuses and errors are forwarded every time.
 */
package com.example.paymentwebviewlib

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import databinding.PaymentWebViewBinding
import payment.PaymentWebViewCallback

class PaymentWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    private var listener: PaymentWebViewCallback? = null
    /**
     * Reset by startPayment. It is set only when finishPayment runs with a listener present.
     */
    private var paymentHandled = false

    val TAG: String = "PaymentWebVView"

    /**
     * Only these codes, and only on the main frame, end the payment. Other errors are just
     * reported.
     */
    private var errorCodes = arrayListOf(WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_HOST_LOOKUP) // timeout & host lookup failure
    private var successUrl: String = ""
    private var failureUrl: String = ""

    var binding: PaymentWebViewBinding? = null

    init {
        // Inflated without attaching, then added explicitly so the binding root becomes this
        // layout's child.
        binding = PaymentWebViewBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding?.root)
    }

    // Returns true when the url matches the success or failure url and the payment result was handled
    private fun handleUrl(url: String?): Boolean {
        return when {
            // A null or empty URL returns false, so the WebView loads it normally.
            url == null || url.isEmpty() -> false

            url.SuccessPaymentEquals(successUrl) -> {
                clearWebData()
                onPaymentCompleted()
                true
            }

            url.SuccessPaymentEquals(failureUrl) -> {
                clearWebData()
                onPaymentFailed()
                true
            }

            else -> false
        }
    }

    /**
     * A plain substring test, used for both the success and the failure fragment.
     */
    private fun String.SuccessPaymentEquals(pattern: String): Boolean {
        return contains(pattern)
    }

    private fun clearWebData() {
        binding?.webView?.clearHistory()
        binding?.webView?.clearSslPreferences()
        binding?.webView?.clearFormData()
        binding?.webView?.clearMatches()
        binding?.webView?.clearCache(true)
        binding?.webView?.removeAllViews()
        binding?.webView?.destroyDrawingCache()
        binding?.webView?.invalidate()

        // CookieManager is process-wide, so this clears cookies for every WebView in the app.
        CookieManager.getInstance().removeAllCookie()
    }

    private fun configureSettings() {
        // JavaScript and DOM storage are enabled. LOAD_NO_CACHE makes every load go to the
        // network.
        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.settings?.useWideViewPort = true
        binding?.webView?.settings?.loadWithOverviewMode = true
        binding?.webView?.settings?.setSupportZoom(true)
        binding?.webView?.settings?.builtInZoomControls = true
        binding?.webView?.settings?.domStorageEnabled = true
        binding?.webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    private fun loadPaymentUrl(url: String) {
        // Each call installs a new client, replacing any earlier one.
        binding?.webView?.webViewClient = object : WebViewClient() {

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Loading-finished is reported only while a listener is set and the web view is
                // visible.
                if (listener != null && binding?.webView?.visibility == View.VISIBLE && ((url !== null && !url.SuccessPaymentEquals(
                        successUrl
                    )) || (url !== null && !url.SuccessPaymentEquals(failureUrl)))
                ) {
                    listener?.onLoadingFinished()
                }
                super.onPageFinished(view, url)
            }

            // Every resource error is forwarded and logged. Only a main-frame error listed in
            // errorCodes fails the payment.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                listener?.onError("WebView_Error", "Code : ${error?.errorCode} Description : ${error?.description}")
                Log.e("WebView_onError", "Code : ${error?.errorCode} Description : ${error?.description}")
                // Mapping a null error to -1 keeps it from matching any listed code.
                if(request?.isForMainFrame == true && errorCodes.contains(error?.errorCode ?: -1)) {
                    resetAndFail()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // HTTP error statuses are reported but never end the payment.
                listener?.onError("WebView_HttpError", "Code : ${errorResponse?.statusCode} Description : ${errorResponse?.reasonPhrase}")
                Log.e("WebView_onHttpError", "Code : ${errorResponse?.statusCode} Description : ${errorResponse?.reasonPhrase}")
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // The base WebViewClient cancels the load on SSL errors. The listener then gets
                // onError followed by onSslError.
                super.onReceivedSslError(view, handler, error)
                listener?.onError("WebView_SslError", "${error.toString()} ${error.url}")
                listener?.onSslError(error)
            }

            // Returning true stops the WebView from loading a matched result URL. Any other URL
            // returns false and loads.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                Log.e("overrideUrlLoading", url)
                return handleUrl(url)
            }
        }
        binding?.webView?.loadUrl(url)
    }

    private fun resetAndFail(){
        clearWebData()
        onPaymentFailed()
    }

    private fun onPaymentCompleted() {
        // The status is sent before finishPayment, so a repeated match resends the status even
        // though the result is suppressed.
        listener?.onPaymentStatus("payment_completed")
        finishPayment(true)
    }

    private fun onPaymentFailed() {
        Log.e(TAG, "payment_failed")
        listener?.onPaymentStatus("payment_failed")
        finishPayment(false)
    }

    fun startPayment(url: String, successfulPaymentUrl: String,failedPaymentUrl: String, mListener:PaymentWebViewCallback?) {
        listener = mListener
        // Cleared so a new payment can deliver its own result.
        paymentHandled = false
        successUrl = successfulPaymentUrl
        failureUrl = failedPaymentUrl

        configureSettings()
        loadPaymentUrl(url)
    }

    private fun finishPayment(paymentSucceeded: Boolean) {
        listener?.let {
            // This return leaves finishPayment itself, not just the let block.
            if (paymentHandled) return
            paymentHandled = true

            listener?.onPaymentResult(paymentSucceeded)
            // Sent after the result so the host can drop its loading state.
            listener?.onLoadingFinished()
        }

    }

    fun setListener(mListener: PaymentWebViewCallback?) {
        // Replaces the callback without reloading, so a payment already in progress reports to the
        // new listener.
        listener = mListener
    }
}
