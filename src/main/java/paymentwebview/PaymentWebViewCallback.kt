package paymentwebview

import android.net.http.SslError

/**
 * What PaymentWebViewFragment reports to the screen that hosts it: loading, SSL errors, the
 * payment's end, and the events and non-fatal errors the host may log.
 */
interface PaymentWebViewCallback {
    fun onSslError(error: SslError)
    fun onLoadingStarted()
    fun onLoadingFinished()
    fun onPaymentFinished(completed: Boolean)
    fun onFirebaseSendEvent(status: String)
    fun onLogNonFatalEvent(title: String, message: String)
}
