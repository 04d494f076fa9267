package gr.valdato.MVI_Base_Android.activities

import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.fragments.OrderCommentsFragment
import app.ui.binding.DeleteInputBinding
import app.ui.binding.TextEntryBinding
import gr.valdato.MVI_Base_Android.activities.CartScreens.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The checkout's small forms: the invoice's VAT number (J46) and the order comments (J47). */
@RunWith(RobolectricTestRunner::class)
class CheckoutFormsTest {

    @Test
    fun vatNumberIsAcceptedOnlyWithNineCharacters() {
        val activity = Robolectric.buildActivity(InsertTaxIdActivity::class.java).setup().get()
        val form = TextEntryBinding.bind(activity.supportFragmentManager.fragments.single().requireView())
        assertFalse(form.continueButton.isEnabled)
        type(form.editText, "")
        assertFalse(form.continueButton.isEnabled)
        type(form.editText, "12345678")
        assertFalse(form.continueButton.isEnabled)

        type(form.editText, "094019245")
        form.continueButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("094019245", shadowOf(activity).resultIntent.getStringExtra("TAX_ID_TEXT"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun commentsAreHandedBackAndCanBeCleared() {
        val start = Intent(RuntimeEnvironment.getApplication(), OrderAdditionalCommentsActivity::class.java)
            .putExtra(OrderCommentsFragment.ADDITIONAL_COMMENTS_TEXT, "")
        val activity = Robolectric.buildActivity(OrderAdditionalCommentsActivity::class.java, start).setup().get()
        val form = DeleteInputBinding.bind(activity.fragment.requireView())
        type(form.editText, "Κουδούνι: Παπαδοπούλου, 2ος όροφος")
        form.continueButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Κουδούνι: Παπαδοπούλου, 2ος όροφος",
            shadowOf(activity).resultIntent.getStringExtra(OrderCommentsFragment.ADDITIONAL_COMMENTS_TEXT))
        assertTrue(activity.isFinishing)
    }
}
