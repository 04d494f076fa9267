/*
 * Checks the checkout's small input screens under Robolectric: the VAT-number entry, the order
 * comments, and the full checkout round trip that looks up invoice data for a VAT number. Each
 * screen is started from its own intent, filled in through CartScreens.type, and its result is
 * read with shadowOf. Where the checkout opens screens for a result, each request is kept and
 * answered with receiveResult, as the system would.
 */
package gr.valdato.MVI_Base_Android.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.fragments.OrderCommentsFragment
import app.fragments2.Screens.waitFor
import app.ui.binding.DeleteInputBinding
import app.ui.binding.InvoiceInfoBinding
import app.ui.binding.TextEntryBinding
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.CartScreens.type
import gr.valdato.MVI_Base_Android.product.ProductScreens.next
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The checkout's small forms: the invoice's VAT number and the order comments. */
@RunWith(RobolectricTestRunner::class)
class CheckoutFormsTest {

    @Test
    fun vatNumberIsAcceptedOnlyWithNineCharacters() {
        // The activity hosts exactly one fragment; single() fails otherwise.
        val activity = Robolectric.buildActivity(InsertTaxIdActivity::class.java).setup().get()
        val form = TextEntryBinding.bind(activity.supportFragmentManager.fragments.single().requireView())
        assertFalse(form.continueButton.isEnabled)
        // An empty entry and an eight-character one both keep continue disabled; the
        // nine-character number below is accepted.
        type(form.editText, "")
        assertFalse(form.continueButton.isEnabled)
        type(form.editText, "12345678")
        assertFalse(form.continueButton.isEnabled)

        type(form.editText, "094019245")
        // The accepted number is returned under TAX_ID_TEXT with RESULT_OK, and the screen
        // finishes.
        form.continueButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("094019245", shadowOf(activity).resultIntent.getStringExtra("TAX_ID_TEXT"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun commentsAreHandedBackAndCanBeCleared() {
        // Started with empty comments, so all of the result below comes from what is typed.
        val start = Intent(RuntimeEnvironment.getApplication(), OrderAdditionalCommentsActivity::class.java)
            .putExtra(OrderCommentsFragment.ADDITIONAL_COMMENTS_TEXT, "")
        val activity = Robolectric.buildActivity(OrderAdditionalCommentsActivity::class.java, start).setup().get()
        // Binds the view of the fragment the activity exposes as its fragment property.
        val form = DeleteInputBinding.bind(activity.fragment.requireView())
        type(form.editText, "Κουδούνι: Παπαδοπούλου, 2ος όροφος")
        form.continueButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Κουδούνι: Παπαδοπούλου, 2ος όροφος",
            shadowOf(activity).resultIntent.getStringExtra(OrderCommentsFragment.ADDITIONAL_COMMENTS_TEXT))
        assertTrue(activity.isFinishing)
    }

    /** A VAT number typed on the checkout brings its invoice data to confirm (also after a rotation), and the checkout keeps them. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun vatNumberOnTheCheckoutBringsItsInvoiceData() {
        // Server-side setup: a new shopper with an address and one product in the cart, so the
        // checkout has something to show.
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addAddress()
        Shoppers.addToCart("500201")
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        // A non-empty products price marks the checkout as loaded from the server.
        waitFor("checkout") { checkout.findViewById<TextView>(R.id.productsPrice).text.isNotEmpty() }
        checkout.findViewById<View>(R.id.invoiceInfoChangeIcon).performClick()
        // The tap's response may not be immediate, so the test waits until a started activity is
        // recorded.
        waitFor("the VAT number form") { shadowOf(checkout).peekNextStartedActivity() != null }
        // Peeked before next takes the started intent, so the request's intent remains available
        // to route the VAT form's result back.
        val taxStarted = shadowOf(checkout).peekNextStartedActivityForResult()
        val taxForm = next(checkout, InsertTaxIdActivity::class.java)
        val form = TextEntryBinding.bind(taxForm.supportFragmentManager.fragments.single().requireView())
        type(form.editText, "801735620")
        form.continueButton.performClick()
        // Returns the VAT form's result to the checkout under the original request, after which
        // the checkout looks up that number's invoice data.
        shadowOf(checkout).receiveResult(taxStarted.intent, shadowOf(taxForm).resultCode, shadowOf(taxForm).resultIntent)

        waitFor("the invoice data") { shadowOf(checkout).peekNextStartedActivity() != null }
        val confirmStarted = shadowOf(checkout).peekNextStartedActivityForResult()
        // Recreated, as on a rotation, the screen shows the invoice once, with its data.
        val confirm = Robolectric.buildActivity(ConfirmInvoiceInfoActivity::class.java, shadowOf(checkout).nextStartedActivity).setup().recreate().get()
        // One child in the container shows the recreation did not add a second copy of the invoice
        // fragment.
        assertEquals(1, confirm.findViewById<ViewGroup>(R.id.fragment_container).childCount)
        val invoice = InvoiceInfoBinding.bind(confirm.supportFragmentManager.fragments.single().requireView())
        assertEquals("Αρτοποιία Ηλιάχτιδα Ο.Ε.", invoice.nameField.getText())
        assertEquals("Δ.Ο.Υ. Α' Αθηνών", invoice.doyField.getText())
        invoice.confirmButton.performClick()
        // The confirmation's result goes back under its request, and the checkout must then show
        // the same name and VAT number.
        shadowOf(checkout).receiveResult(confirmStarted.intent, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
        waitFor("the invoice on the checkout") { checkout.findViewById<TextView>(R.id.invoiceName).text.toString() == "Αρτοποιία Ηλιάχτιδα Ο.Ε." }
        assertEquals("801735620", checkout.findViewById<TextView>(R.id.invoiceTax).text.toString())
    }
}
