package payment

import android.net.http.SslError

/**
 * What PaymentWebView reports while it shows a payment page: page loads, web errors, the payment
 * status ("payment_completed" / "payment_failed") and, once for each payment started, its result.
 */
interface PaymentWebViewCallback {
    fun onLoadingFinished()
    fun onError(tag: String, message: String)
    fun onSslError(error: SslError)
    fun onPaymentStatus(status: String)
    fun onPaymentResult(succeeded: Boolean)
}
