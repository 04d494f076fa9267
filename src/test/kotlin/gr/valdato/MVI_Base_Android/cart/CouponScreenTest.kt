/*
 * Drives the coupon screen against the local server: a cart with one product is built, then the
 * screen is started with a zip code and its single fragment's input form is bound. Three codes are
 * submitted in turn through the same form. After each refusal the test checks that a dialog shows
 * and the screen stays open, and it checks the server's cart for vouchers. After the accepted code
 * it reads the cart the screen hands back through a sticky CouponEvent.
 */
package gr.valdato.MVI_Base_Android.cart

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.fragments2.Screens.waitFor
import app.ui.binding.EditInputBinding
import events.CouponEvent
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.MVI_Base_Android.activities.AddCouponActivity
import gr.valdato.MVI_Base_Android.activities.CartScreens.type
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The coupon screen, opened from the cart, refuses an unknown code and one in another case, and hands back the cart a valid one lowers. */
@RunWith(RobolectricTestRunner::class)
class CouponScreenTest {

    @Test
    fun anUnknownCodeIsRefusedAndAValidOneLowersTheCartTotal() {
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addToCart("500201", 2)
        // The coupon screen is started with a zip code extra.
        val start = Intent(RuntimeEnvironment.getApplication(), AddCouponActivity::class.java).putExtra("ZIP_CODE", "10563")
        val activity = Robolectric.buildActivity(AddCouponActivity::class.java, start).setup().get()
        // single() fails the test unless exactly one fragment is attached; the form is bound to
        // that fragment's view.
        val form = EditInputBinding.bind(activity.supportFragmentManager.fragments.single().requireView())

        type(form.editText, "NOPE")
        form.continueButton.performClick()
        waitFor("refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // A refused code leaves the screen open, so the same form can be reused.
        assertFalse(activity.isFinishing)

        // Codes match as written: one in another case is refused, and the cart holds no coupon.
        ShadowDialog.getLatestDialog().dismiss()
        type(form.editText, "welcome10")
        form.continueButton.performClick()
        waitFor("refusal of another case") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(activity.isFinishing)
        // The cart is read from the server rather than from the screen, so a coupon applied
        // without any visible change would still be caught; a null voucher list counts as empty.
        val refused = await<KmmGetCartResponse> { done, failed -> ProductRepository().getCart(done, failed) }
        assertEquals(emptyList<Any>(), refused.info!!.vouchers.orEmpty())

        type(form.editText, "WELCOME10")
        // Lets half a second of delayed main-looper work run before the third submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        form.continueButton.performClick()
        waitFor("the screen to close") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Removing the sticky event both returns it and clears it from the process-wide default
        // bus, so it can't leak into a later test.
        val cart = EventBus.getDefault().removeStickyEvent(CouponEvent::class.java).cartResponse
        assertNotNull(cart)
        val info = cart!!.info!!
        assertEquals(998, info.vouchers!!.single().amount)
        // The total must drop by exactly the voucher amount from the sum of product and shipping
        // costs.
        assertEquals(info.productsCost!! + info.shippingCost!! - 998, info.cost)
    }
}
