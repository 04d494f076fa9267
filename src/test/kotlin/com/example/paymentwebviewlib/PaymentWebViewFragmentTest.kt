/*
 * Runs a card payment end to end against the local servers. setUp creates a shopper with an
 * address. cardOrderPaymentUrl fills the cart and runs the checkout's get, patch and post calls to
 * obtain the payment page URL. openPayment hosts PaymentWebViewFragment so that it loads that URL,
 * and tapLink follows a link from that page through the web view's client. results gathers each
 * onPaymentFinished flag, while the PaymentService start and stop intents are read from the shadow
 * application in the order they were sent.
 */
package com.example.paymentwebviewlib

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.http.SslError
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.CartScreens.idle
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPaymentDetailsOption
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiShippingDetailsOption
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutPostResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.checkout.KmmCheckoutRepository
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paymentwebview.PaymentWebViewCallback
import paymentwebview.ToolbarActionListener
import java.net.URL

/**
 * Paying an order on the local payment page (the web view's part) with the "payment in
 * progress" notification of PaymentService up meanwhile.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentWebViewFragmentTest {
    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time and
     * holds one entry per onPaymentFinished call.
     */
    private val results = mutableListOf<Boolean>()

    @Before
    fun setUp() {
        // Runs before each test, so each order is placed for a fresh shopper who already has an
        // address.
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addAddress()
    }

    /** A card order, as the checkout posts it; answers its payment page. */
    private fun cardOrderPaymentUrl(): String {
        Shoppers.addToCart("500201")
        // await blocks until the repository calls done or failed, and turns the callback style
        // into a return value or an error.
        val checkout = await<KmmUserCheckoutResponse> { done, failed -> KmmCheckoutRepository().getUserCheckout(done) { e, _ -> failed(e) } }
        val choices = KmmApiCheckoutRequest().apply {
            // Every shipment gets the same courier method. A checkout without data or shipments
            // throws NullPointerException here.
            checkout.data!!.shipments!!.forEach {
                shippings.add(KmmApiShippingDetailsOption().apply { shipmentId = it.id; shipmentMethodKey = "courier_center_standard" })
            }
            payment = KmmApiPaymentDetailsOption().apply { paymentId = "card" }
        }
        await<KmmUserCheckoutResponse> { done, failed -> KmmCheckoutRepository().patchUserCheckout(choices, done) { e, _ -> failed(e) } }
        // Posting the checkout answers the payment page URL; a missing url throws at the !!.
        return await<KmmUserCheckoutPostResponse> { done, failed -> KmmCheckoutRepository().postUserCheckout(done) { e, _ -> failed(e) } }.data!!.url!!
    }

    /** Opens [url] as PaymentActivity opens the checkout's payment URL; answers the web view. */
    private fun openPayment(url: String): WebView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PaymentWebViewFragment()
        // loadPayment runs only when onAction is called. The lastLoadedUrl assertion in the test
        // shows whether the fragment made that call once its view was set up.
        fragment.setupToolbar(R.mipmap.ic_launcher, object : ToolbarActionListener {
            override fun onAction() {
                fragment.loadPayment(url, "order-success", "order-fail", object : PaymentWebViewCallback {
                    override fun onSslError(error: SslError) {}
                    override fun onLoadingStarted() {}
                    override fun onLoadingFinished() {}
                    override fun onPaymentFinished(completed: Boolean) { results += completed }
                    override fun onFirebaseSendEvent(status: String) {}
                    override fun onLogNonFatalEvent(title: String, message: String) {}
                }, true)
            }
        })
        // commitNow creates the fragment's view synchronously, so requireView below does not
        // throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        // The fragment's root is expected to be a PaymentWebView whose binding is already set.
        return (fragment.requireView() as PaymentWebView).binding!!.webView
    }

    /** Follows the page's link [id] as a tap in the web view would. */
    private fun tapLink(webView: WebView, page: String, id: String) {
        // Fetches the same page the web view loaded, straight from the local server, to read its
        // links.
        val html = URL(page).readText()
        // The pattern needs the id attribute directly before href, with double quotes and one
        // space between them. A page without that link throws at the !!.
        val href = Regex("id=\"$id\" href=\"([^\"]+)\"").find(html)!!.groupValues[1]
        val client = shadowOf(webView).webViewClient
        // The href is resolved against the page URL, so "done?x=1" on ".../pay/page" becomes
        // ".../pay/done?x=1". The client then gets the call directly, as when the user taps a
        // link.
        client.shouldOverrideUrlLoading(webView, URL(URL(page), href).toString())
        idle()
    }

    @Test
    fun paymentPageSucceedsWithTheNotificationUpMeanwhile() {
        val page = cardOrderPaymentUrl()
        val webView = openPayment(page)
        // Matching the posted URL shows that onAction ran and the fragment loaded the page.
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        val app = RuntimeEnvironment.getApplication()
        // Robolectric records started services instead of running them, so the test builds
        // PaymentService itself from the recorded intent.
        val start = shadowOf(app).nextStartedService
        assertEquals(PaymentService.START_ACTION, start.action)
        // startCommand is given flags 0 and start id 1, and the stop command later uses start id
        // 2.
        val service = Robolectric.buildService(PaymentService::class.java, start).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Looks up what was posted under id 5577; if nothing was posted, the next line throws
        // NullPointerException.
        val shown = notifications.getNotification(5577)
        assertEquals(app.getString(R.string.payment_notification_title), shown.extras.getString(Notification.EXTRA_TITLE))
        // The notification shown is the same one the service used to enter the foreground.
        assertEquals(shown, shadowOf(service.get()).lastForegroundNotification)

        tapLink(webView, page, "pay")
        // Exactly one completion is expected, and it must report success.
        assertEquals(listOf(true), results)
        // nextStartedService takes intents in order, so after the start intent was taken above,
        // this one is the stop intent.
        val stop = shadowOf(app).nextStartedService
        assertEquals(PaymentService.STOP_ACTION, stop.action)
        service.withIntent(stop).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertTrue(shadowOf(service.get()).isForegroundStopped)
    }

    @Test
    fun cancellingOnThePaymentPageEndsThePaymentUnsuccessfully() {
        val page = cardOrderPaymentUrl()
        val webView = openPayment(page)
        tapLink(webView, page, "cancel")
        assertEquals(listOf(false), results)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The list's elements are evaluated left to right, so the first call answers the start
        // intent and the second the stop intent.
        assertEquals(listOf(PaymentService.START_ACTION, PaymentService.STOP_ACTION), listOf(app.nextStartedService.action, app.nextStartedService.action))
    }
}
