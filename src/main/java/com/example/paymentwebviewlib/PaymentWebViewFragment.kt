/*
 * Hosts a PaymentWebView created in code and can run PaymentService alongside a payment, passing
 * it an Intent back to the host activity and the toolbar icon. setupToolbar must be called before
 * the view is created for its action to run, and loadPayment needs the view to exist.
 * serviceStarted pairs each service start with at most one stop, sent when the payment result
 * arrives or when the view is destroyed.
 */
package com.example.paymentwebviewlib

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import payment.PaymentWebViewCallback as WebViewCallback
import paymentwebview.PaymentWebViewCallback
import paymentwebview.ToolbarActionListener

/**
 * Shows a payment page in a PaymentWebView. setupToolbar gives the icon (also the small icon of
 * the payment notification) and the action that runs once the view is ready; loadPayment opens the
 * page and reports to the host, keeping PaymentService's notification up until the payment ends.
 */
class PaymentWebViewFragment : Fragment() {

    private var toolbarIcon = 0
    private var toolbarActionListener: ToolbarActionListener? = null
    /**
     * Set in onCreateView and cleared in onDestroyView. While it is null, loadPayment skips
     * startPayment but still starts the service and reports that loading started.
     */
    private var paymentWebView: PaymentWebView? = null
    private var serviceStarted = false

    fun setupToolbar(icon: Int, listener: ToolbarActionListener) {
        toolbarIcon = icon
        toolbarActionListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PaymentWebView(requireContext()).also { paymentWebView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once per created view, and only if setupToolbar was called before this point.
        toolbarActionListener?.onAction()
    }

    /** Loads [url]; reaching [successUrl] or [failureUrl] ends the payment. */
    fun loadPayment(
        url: String,
        successUrl: String,
        failureUrl: String,
        callback: PaymentWebViewCallback,
        showNotification: Boolean
    ) {
        if (showNotification) startPaymentService()
        callback.onLoadingStarted()
        // Adapts the web view's callback to the host's: errors become non-fatal log events and
        // status strings go to the host's event method.
        paymentWebView?.startPayment(url, successUrl, failureUrl, object : WebViewCallback {
            override fun onLoadingFinished() = callback.onLoadingFinished()
            override fun onError(tag: String, message: String) = callback.onLogNonFatalEvent(tag, message)
            override fun onSslError(error: android.net.http.SslError) = callback.onSslError(error)
            override fun onPaymentStatus(status: String) = callback.onFirebaseSendEvent(status)
            override fun onPaymentResult(succeeded: Boolean) {
                // The service is stopped before the host hears the result.
                stopPaymentService()
                callback.onPaymentFinished(succeeded)
            }
        })
    }

    private fun startPaymentService() {
        val context = requireContext()
        // FLAG_ACTIVITY_SINGLE_TOP keeps this Intent from stacking a second copy of the host
        // activity when it is already on top.
        val backToPayment = Intent(context, requireActivity().javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val start = Intent(context, PaymentService::class.java).setAction(PaymentService.START_ACTION)
            .putExtra("notificationIntent", backToPayment)
            .putExtra("notificationImage", toolbarIcon)
        ContextCompat.startForegroundService(context, start)
        serviceStarted = true
    }

    private fun stopPaymentService() {
        if (!serviceStarted) return
        // Cleared before the context check, so no second STOP is sent even when the fragment is
        // detached and this one is skipped.
        serviceStarted = false
        val context = context ?: return
        context.startService(Intent(context, PaymentService::class.java).setAction(PaymentService.STOP_ACTION))
    }

    override fun onDestroyView() {
        // Stopping here ends the service when the view goes away before a payment result arrives.
        stopPaymentService()
        paymentWebView = null
        super.onDestroyView()
    }
}
