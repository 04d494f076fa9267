/*
 * Asks twice for an in-app review on one Robolectric activity and counts calls of the failure
 * block. The first request must leave the count at zero and store a version and a shown date under
 * review_preferences. The second request must raise the count to one.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/** After an order the review prompt runs once per app version; a second request is refused. */
@RunWith(RobolectricTestRunner::class)
class InAppRatingUtilsTest {

    @Test
    fun reviewPromptRunsOncePerVersion() {
        val activity: Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var failures = 0

        // The third lambda is the failure block that the test counts; the success block does
        // nothing.
        InAppRatingUtils().requestReview(WeakReference(activity), {}, { failures++ })
        // Robolectric holds main-looper work until it is idled, so this runs whatever
        // requestReview posted there before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, failures)
        val stored = activity.getSharedPreferences("review_preferences", Activity.MODE_PRIVATE)
        assertFalse(stored.getString("LastVersion", "").isNullOrEmpty())
        assertTrue(stored.getString("LastShownDate", "")!!.isNotEmpty())

        // No idle follows this call, so the refusal must reach the failure block before
        // requestReview returns.
        InAppRatingUtils().requestReview(WeakReference(activity), {}, { failures++ })
        assertEquals(1, failures)
    }
}
