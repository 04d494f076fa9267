package app.fragments

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.CleverPointPickerActivity
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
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

/**
 * J45: the locker picker loads the CleverPoint page of the assets, and the point the page hands to
 * its bridge goes back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class LockerPickerTest {

    @Test
    fun theCleverPointChosenOnThePageGoesBackToTheCaller() {
        LocalServerApp.start()
        // No default address in the session (other tests' shoppers leave theirs): the page opens without one.
        KmmSession.setAddresses(null)
        EventBus.getDefault().postSticky(ModifyAddressViewModel(null).obtainCleverPointUrl("file:///android_asset/html/"))
        val activity = Robolectric.buildActivity(CleverPointPickerActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as CleverPointPickerFragment
        val webView = activity.findViewById<WebView>(R.id.cleverPointsWebview)
        assertEquals("file:///android_asset/html/cleverpoints.html", shadowOf(webView).lastLoadedUrl)
        val continueButton = activity.findViewById<View>(R.id.addressContinue)
        assertFalse(continueButton.isEnabled)

        // The page's bridge call for its first point, with the point as the page holds it.
        val page = activity.assets.open("html/cleverpoints.html").reader().readText()
        val firstPoint = Json.parseToJsonElement(page.substringAfter("var points = ").substringBefore(";\n")).jsonArray[0]
        fragment.getJSONPoint(firstPoint.toString())
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(continueButton.isEnabled)
        continueButton.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val point = EventBus.getDefault().removeStickyEvent(KmmCleverPoint::class.java)
        assertEquals("CP-1001", point.stationId)
        assertEquals("10563", point.zipCode)
    }
}
