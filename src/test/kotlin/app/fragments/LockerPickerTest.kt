/*
 * Runs the CleverPoint locker picker directly and from the checkout's address list. Robolectric's
 * WebView runs no page script, so pickFirstPoint reads the first point from the page asset and
 * hands it to the fragment's bridge method as the page would. Results then pass back by hand, as
 * activity results, from the picker to the address list to the checkout.
 */
package app.fragments

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fragments2.Screens.waitFor
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.CleverPointPickerActivity
import gr.valdato.MVI_Base_Android.product.ProductScreens.layOut
import gr.valdato.MVI_Base_Android.product.ProductScreens.checkoutAddressList
import gr.valdato.MVI_Base_Android.product.ProductScreens.leave
import gr.valdato.MVI_Base_Android.product.ProductScreens.next
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gr.valdato.kmmsharedmodule.base.logic.modifyAddress.ModifyAddressViewModel
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The locker picker loads the CleverPoint page of the assets, and the point the page hands to
 * its bridge goes back to the caller; picked from the checkout, the point shows there.
 */
@RunWith(RobolectricTestRunner::class)
class LockerPickerTest {

    /** The page's bridge call for its first point, with the point as the page holds it. */
    private fun pickFirstPoint(activity: CleverPointPickerActivity) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as CleverPointPickerFragment
        val page = activity.assets.open("html/cleverpoints.html").reader().readText()
        // The point list is the JSON array assigned to "var points" in the page script, up to the
        // semicolon that ends that line. Element 0 is the first point.
        val firstPoint = Json.parseToJsonElement(page.substringAfter("var points = ").substringBefore(";\n")).jsonArray[0]
        fragment.getJSONPoint(firstPoint.toString())
        // Idling the main looper runs any work the bridge call posted there, so the continue
        // button is updated before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theCleverPointChosenOnThePageGoesBackToTheCaller() {
        LocalServerApp.start()
        // No default address in the session (other tests' shoppers leave theirs): the page opens without one.
        KmmSession.setAddresses(null)
        // The picker takes its page URL from this sticky event, so it is posted before the
        // activity is built.
        EventBus.getDefault().postSticky(ModifyAddressViewModel(null).obtainCleverPointUrl("file:///android_asset/html/"))
        val activity = Robolectric.buildActivity(CleverPointPickerActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.cleverPointsWebview)
        assertEquals("file:///android_asset/html/cleverpoints.html", shadowOf(webView).lastLoadedUrl)
        val continueButton = activity.findViewById<View>(R.id.addressContinue)
        // Continue stays disabled until a point has been picked.
        assertFalse(continueButton.isEnabled)

        pickFirstPoint(activity)

        assertTrue(continueButton.isEnabled)
        continueButton.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The picked point is left as a sticky KmmCleverPoint event. Removing it reads it and also
        // keeps it from reaching later tests.
        val point = EventBus.getDefault().removeStickyEvent(KmmCleverPoint::class.java)
        assertEquals("CP-1001", point.stationId)
        assertEquals("10563", point.zipCode)
    }

    /** From the checkout: the point picked through its address list shows there, delivered at the point's cost, with no error. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun aPointPickedFromTheCheckoutShowsThereWithItsDeliveryCost() {
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addAddress()
        Shoppers.addToCart("500201")
        val (checkout, listStarted, addresses) = checkoutAddressList(1)
        val shownAddress = checkout.findViewById<TextView>(R.id.addressDetails)
        val list = addresses.findViewById<RecyclerView>(R.id.addressesRecyclerView)
        // The rows are laid out first so that findViewHolderForAdapterPosition can find row 1.
        layOut(list)
        // Rows: BOX NOW, CleverPoint, the saved address, "add".
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.listHeaderCleverPointselectableArea).performClick()
        // The picker's start intent is kept so its result can be handed back to the address list
        // below.
        val pickerStarted = shadowOf(addresses).peekNextStartedActivityForResult()
        val picker = next(addresses, CleverPointPickerActivity::class.java)
        pickFirstPoint(picker)
        picker.findViewById<View>(R.id.addressContinue).performClick()
        // Robolectric passes no results between activities on its own, so each finished screen's
        // code and intent are fed by hand to the screen that started it.
        shadowOf(addresses).receiveResult(pickerStarted.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        leave(addresses)

        shadowOf(checkout).receiveResult(listStarted, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        waitFor("the point") { shownAddress.text.toString() == "Kiosk Syntagma (Ermou 2, Athina 10563, 2100000001)" }
        val shipping = checkout.findViewById<TextView>(R.id.shippingPrice)
        // The expected cost is the euro sign resource followed by 2,00, in the app's comma-decimal
        // form.
        waitFor("the point's delivery cost") { shipping.text.toString() == checkout.getString(R.string.euroSign) + "2,00" }
        // No dialog shows, so the delivery change raised no error.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
