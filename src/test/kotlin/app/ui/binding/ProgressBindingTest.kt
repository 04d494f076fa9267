/*
 * Inflates the progress layout in a plain AppCompatActivity and binds it. It then checks that the
 * root's first child is a ProgressBar and that the activity theme resolves colorPrimary to the
 * app's colorPrimary colour resource.
 */
package app.ui.binding

import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import gr.shopflix.mobileApp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressBindingTest {

    @Test
    fun progressLayoutInflatesAndBindsWithTheAppTheme() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binding = ProgressBinding.bind(activity.layoutInflater.inflate(R.layout.progress, null))
        // Attaching the root as content puts the bound views in the activity's window, under its
        // theme.
        activity.setContentView(binding.rootView)

        assertTrue(binding.rootView.getChildAt(0) is android.widget.ProgressBar)
        val value = TypedValue()
        // resolveRefs is true, so value.data holds the final colour int rather than a reference to
        // it. That is what makes the comparison with getColor meaningful.
        assertTrue(activity.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true))
        assertEquals(activity.getColor(R.color.colorPrimary), value.data)
    }
}
