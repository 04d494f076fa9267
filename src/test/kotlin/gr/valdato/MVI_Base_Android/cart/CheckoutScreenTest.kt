/*
 * Robolectric tests of the checkout flow, each starting from a shopper that setUp gives an address
 * and one cart line. openCheckout builds the checkout and waits until its price and address are
 * filled. When a click opens a screen for a result, startedForResult takes the request intent, the
 * test builds that screen from it and drives it, and handBack delivers its result code and intent
 * to the checkout as the answer to that request. payOnPage does the same for the payment screen:
 * it follows a link of the payment page through the WebView's client and returns the
 * order-completion intent the checkout starts next.
 */
package gr.valdato.MVI_Base_Android.cart

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fragments2.Screens.waitFor
import app.ui.binding.EditInputBinding
import com.example.paymentwebviewlib.PaymentWebView
import events.CouponEvent
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.AddCouponActivity
import gr.valdato.MVI_Base_Android.activities.CartScreens.type
import gr.valdato.MVI_Base_Android.activities.ChangePaymentTypeActivity
import gr.valdato.MVI_Base_Android.activities.CheckoutActivity
import gr.valdato.MVI_Base_Android.activities.EditShippingActivity
import gr.valdato.MVI_Base_Android.activities.OrderCompletionActivity
import gr.valdato.MVI_Base_Android.activities.PaymentActivity
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gr.valdato.kmmsharedmodule.base.logic.payments.KmmPaymentsTransferableModel
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment.PaymentWebViewCallback
import java.net.URL

/**
 * The checkout screen shows the order's address, delivery, payment and costs; the
 * delivery and payment choices made on their screens; paying it to the order result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CheckoutScreenTest {

    /**
     * Runs before each test, so every checkout opens with the same address and one cart line; a
     * test that needs more lines adds them before opening the checkout.
     */
    @Before
    fun setUp() {
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addAddress()
        Shoppers.addToCart("500201")
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun openCheckout(): Activity {
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        // Waiting for both fields means the checkout's data has reached the screen before any test
        // reads or clicks it.
        waitFor("checkout") { checkout.text(R.id.productsPrice).isNotEmpty() && checkout.text(R.id.addressDetails).isNotEmpty() }
        return checkout
    }

    @Test
    fun checkoutShowsAddressDeliveryPaymentAndCosts() {
        val checkout = openCheckout()
        assertEquals("Ερμού 10, 10563", checkout.text(R.id.addressDetails))
        assertEquals("Ελένη Κ.", checkout.text(R.id.nameSurname))
        assertEquals(checkout.getString(R.string.singleDelivery), checkout.text(R.id.deliveryShippings))
        assertEquals(checkout.getString(R.string.creditCardSubtitle), checkout.text(R.id.paymentDetails))
        // The expected price is the euro sign from resources followed by a comma-separated amount.
        assertEquals(checkout.getString(R.string.euroSign) + "49,90", checkout.text(R.id.productsPrice))
        assertEquals(checkout.getString(R.string.euroSign) + "3,00", checkout.text(R.id.shippingPrice))
    }

    /** The screen [checkout] started for a result, which must be [screen]. */
    private fun startedForResult(checkout: Activity, screen: Class<*>): Intent {
        // The peek does not consume the start, so the wait can test for it without losing it.
        waitFor(screen.simpleName) { shadowOf(checkout).peekNextStartedActivity() != null }
        // A start for a result is recorded both among started activities and among requests for a
        // result; this drops it from the first list so the next screen's lookup is not confused,
        // and the next line takes the request.
        shadowOf(checkout).nextStartedActivity
        // Only the request's intent is kept; its request code is not checked.
        val request = shadowOf(checkout).nextStartedActivityForResult.intent
        assertEquals(screen.name, request.component!!.className)
        return request
    }

    /** Closes [screen], opened for [request], handing its result back to [checkout]. */
    private fun handBack(checkout: Activity, request: Intent, screen: Activity) {
        // Draining the looper lets the screen's save work run through to its finish before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        // Handing back the screen's own code and intent means the checkout handles exactly what
        // the screen set, with nothing made up by the test.
        shadowOf(checkout).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** A list row's view with [id], from the first row that has one after [skip] such rows. */
    private fun RecyclerView.rowView(id: Int, skip: Int = 0): View {
        // Rows appear only once the list is bound, so this waits until more than skip rows hold a
        // view with that id.
        waitFor("list rows") { (0 until childCount).count { getChildAt(it).findViewById<View>(id) != null } > skip }
        // mapNotNull keeps only the rows that have the view, so skip counts those rows and not all
        // children: with skip 2, the third such row is returned.
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<View>(id) }[skip]
    }

    @Test
    fun changingTheDeliveryIsPatchedIntoTheCheckout() {
        // With a second line in the cart, the delivery text expected after saving is the
        // multiple-deliveries string.
        Shoppers.addToCart("500301")
        val checkout = openCheckout()
        // Blanking the field lets the later wait tell the refreshed text apart from the one shown
        // before.
        checkout.findViewById<TextView>(R.id.deliveryShippings).text = ""
        checkout.findViewById<View>(R.id.deliveryInfoOuterCardView).performClick()
        val request = startedForResult(checkout, EditShippingActivity::class.java)
        val screen = Robolectric.buildActivity(EditShippingActivity::class.java, request).setup().get()
        // Picks the first row that has a selector.
        screen.findViewById<RecyclerView>(R.id.recycler).rowView(R.id.selector).performClick()
        screen.findViewById<View>(R.id.saveButton).performClick()
        handBack(checkout, request, screen)
        waitFor("delivery") { checkout.text(R.id.deliveryShippings).isNotEmpty() }
        assertEquals(checkout.getString(R.string.multipleDeliveries), checkout.text(R.id.deliveryShippings))
    }

    @Test
    fun changingThePaymentTypeIsPatchedIntoTheCheckout() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.paymentInnerCardView).performClick()
        val request = startedForResult(checkout, ChangePaymentTypeActivity::class.java)
        val screen = Robolectric.buildActivity(ChangePaymentTypeActivity::class.java, request).setup().get()
        // Takes the third row that has a radio button, which the later check expects to be payment
        // on delivery.
        screen.findViewById<RecyclerView>(R.id.paymentTypesRecyclerView).rowView(R.id.radioButton, 2).performClick()
        screen.findViewById<View>(R.id.saveButton).performClick()
        handBack(checkout, request, screen)
        // The wait ends only when the payment text changes to the pay-on-delivery subtitle, after
        // which its extra cost must end in 2,00.
        waitFor("payment on delivery") { checkout.text(R.id.paymentDetails) == checkout.getString(R.string.payOnDeliverySubtitle) }
        assertTrue(checkout.text(R.id.additionalCost).endsWith("2,00"))
    }

    /** Recreated, as on a rotation, the payment-type screen stays open and still lists the payment choices. */
    @Test
    fun paymentTypeScreenOutlivesARecreation() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.paymentInnerCardView).performClick()
        val request = startedForResult(checkout, ChangePaymentTypeActivity::class.java)
        // recreate() destroys the activity and builds it again from its saved state, as a
        // configuration change does.
        val screen = Robolectric.buildActivity(ChangePaymentTypeActivity::class.java, request).setup().recreate().get()
        assertFalse(screen.isFinishing)
        // rowView's wait fails the test if the rebuilt screen never binds three rows with a radio
        // button.
        screen.findViewById<RecyclerView>(R.id.paymentTypesRecyclerView).rowView(R.id.radioButton, 2)
    }

    /** Recreated, as on a rotation, the coupon screen opened from the checkout still applies the code to the checkout. */
    @Test
    fun couponScreenOutlivesARecreation() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.addCouponView).findViewById<View>(R.id.switchView).performClick()
        val request = startedForResult(checkout, AddCouponActivity::class.java)
        val screen = Robolectric.buildActivity(AddCouponActivity::class.java, request).setup().recreate().get()
        // single() requires exactly one fragment after the rebuild, so a duplicate added by
        // recreation fails here; binding its view gives the form's fields.
        val form = EditInputBinding.bind(screen.supportFragmentManager.fragments.single().requireView())
        type(form.editText, "WELCOME10")
        form.continueButton.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        // The coupon result comes back as a sticky EventBus event; removing it both reads it and
        // clears it, so later tests do not pick it up.
        assertNotNull(EventBus.getDefault().removeStickyEvent(CouponEvent::class.java).checkoutResponse)
    }

    /** Pays on the local payment page, following its link [linkId] after [onPage]; answers the result PaymentActivity hands back. */
    private fun payOnPage(checkout: Activity, linkId: String, onPage: (WebView) -> Unit = {}): Intent {
        val request = startedForResult(checkout, PaymentActivity::class.java)
        // The payment address is read from a sticky event that is posted before the payment screen
        // starts; getStickyEvent leaves it in place.
        val page = EventBus.getDefault().getStickyEvent(KmmPaymentsTransferableModel::class.java).paymentUrl!!
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, request).setup().get()
        val webView = (payment.webviewFragment.requireView() as PaymentWebView).binding!!.webView
        // The WebView must have loaded the exact address from the event.
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        onPage(webView)
        // The page is fetched from the local server and searched for the anchor with the given id;
        // its href may be relative, so the next line resolves it against the page's own address.
        val href = Regex("id=\"$linkId\" href=\"([^\"]+)\"").find(URL(page).readText())!!.groupValues[1]
        // Calls the client's override hook directly, as the WebView would when following the link,
        // so the payment screen sees the navigation to the result page.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, URL(URL(page), href).toString())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(payment.isFinishing)
        shadowOf(checkout).receiveResult(request, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        // Drops the plain start record so that the request for a result read next belongs to the
        // completion screen.
        shadowOf(checkout).nextStartedActivity
        val completion = shadowOf(checkout).nextStartedActivityForResult.intent
        assertEquals(OrderCompletionActivity::class.java.name, completion.component!!.className)
        return completion
    }

    @Test
    fun payingOnThePaymentPageShowsTheOrderResult() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.placeOrderButton).performClick()
        val completion = payOnPage(checkout, "pay")
        // The extra defaults to false, so this passes only if the checkout set it to true.
        assertTrue(completion.getBooleanExtra("PAYMENT_SUCCESSFUL", false))
        val result = Robolectric.buildActivity(OrderCompletionActivity::class.java, completion).setup().get()
        assertEquals(result.getString(R.string.return_to_home), result.text(R.id.continueButton))
        assertEquals(View.GONE, result.findViewById<View>(R.id.failureButtonContainer).visibility)
    }

    /** An image of the payment page that times out leaves the page to be paid. */
    @Test
    fun aTimedOutImageOfThePaymentPageDoesNotFailThePayment() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.placeOrderButton).performClick()
        val completion = payOnPage(checkout, "pay") { webView ->
            val image = object : WebResourceRequest {
                // Builds a request for an image under the loaded page; isForMainFrame false marks
                // it as a part of the page and not the page itself.
                override fun getUrl() = Uri.parse(shadowOf(webView).lastLoadedUrl + "/logo.png")
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            val timeout = object : WebResourceError() {
                override fun getErrorCode() = WebViewClient.ERROR_TIMEOUT
                override fun getDescription() = "timed out"
            }
            // The timeout is reported for that image only; the payment is then still expected to
            // succeed, so an error of this kind must not end it.
            shadowOf(webView).webViewClient.onReceivedError(webView, image, timeout)
        }
        assertTrue(completion.getBooleanExtra("PAYMENT_SUCCESSFUL", false))
    }

    /** The payment view, started again after a paid payment, reports the new payment's result too. */
    @Test
    fun aPaymentViewStartedAgainReportsTheNewResult() {
        // The view is built alone, with no activity or page, so repeated startPayment calls can be
        // tested directly.
        val view = PaymentWebView(RuntimeEnvironment.getApplication())
        val results = mutableListOf<Boolean>()
        val callback = object : PaymentWebViewCallback {
            override fun onLoadingFinished() {}
            override fun onError(tag: String, message: String) {}
            override fun onSslError(error: SslError) {}
            override fun onPaymentStatus(status: String) {}
            override fun onPaymentResult(succeeded: Boolean) { results += succeeded }
        }
        val webView = view.binding!!.webView
        // Each round starts the same payment and then navigates to the round's ending: success
        // first, then failure.
        for (end in listOf("order-success", "order-fail")) {
            view.startPayment("http://localhost/pay/1", "order-success", "order-fail", callback)
            shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "http://localhost/pay/1/$end")
        }
        // Both results must be reported in order, so after its first result the view must report
        // the second payment as well.
        assertEquals(listOf(true, false), results)
    }

    /** After a failed payment, "try again" gives back the checkout with the same lines, which is then paid. */
    @Test
    fun aFailedPaymentIsPaidAgainFromTheCheckout() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.placeOrderButton).performClick()
        val completion = payOnPage(checkout, "cancel")
        // The extra defaults to true here, so only an explicit false passes.
        assertFalse(completion.getBooleanExtra("PAYMENT_SUCCESSFUL", true))
        val result = Robolectric.buildActivity(OrderCompletionActivity::class.java, completion).setup().get()
        assertEquals(result.getString(R.string.completion_screen_error_message), result.text(R.id.orderSuccessfullyRegisteredText))
        result.findViewById<View>(R.id.failureButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(result.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).resultCode)
        assertTrue(shadowOf(result).resultIntent.getBooleanExtra("SHOULD_TRY_AGAIN", false))

        // Blanking the price lets the wait tell the checkout loaded again apart from the one shown
        // before.
        checkout.findViewById<TextView>(R.id.productsPrice).text = ""
        shadowOf(checkout).receiveResult(completion, shadowOf(result).resultCode, shadowOf(result).resultIntent)
        // The wait also needs the order button enabled, so the click that follows can start a new
        // payment.
        waitFor("the checkout again") { checkout.text(R.id.productsPrice).isNotEmpty() && checkout.findViewById<View>(R.id.placeOrderButton).isEnabled }
        assertEquals(checkout.getString(R.string.euroSign) + "49,90", checkout.text(R.id.productsPrice))
        checkout.findViewById<View>(R.id.placeOrderButton).performClick()
        // The same lines paid again must give a successful completion.
        assertTrue(payOnPage(checkout, "pay").getBooleanExtra("PAYMENT_SUCCESSFUL", false))
    }
}
