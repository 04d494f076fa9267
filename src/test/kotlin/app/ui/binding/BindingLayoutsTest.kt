package app.ui.binding

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import gr.shopflix.mobileApp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A sample of the bindings, one of each shape, inflates its layout in an activity with the app
 * theme and finds every view: a plain host layout, one with included toolbar and button layouts,
 * and one with design-system views and an included progress layout.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun inflate(layout: Int): View = activity.layoutInflater.inflate(layout, null)

    /** Shows the tree and runs what it posted, so the input fields' Compose work is done here. */
    private fun show(root: View) {
        activity.setContentView(root)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun isInside(view: View, ancestor: View): Boolean =
        generateSequence(view.parent as? View) { it.parent as? View }.any { it === ancestor }

    @Test
    fun sampleBindingsInflateTheirLayoutsAndFindEveryView() {
        val cart = CartBinding.inflate(activity.layoutInflater)
        show(cart.root)
        assertSame(cart.root, cart.fragmentContainer.parent)

        val login = LoginBinding.bind(inflate(R.layout.fragment_login))
        show(login.rootView)
        assertTrue(isInside(login.toolbar.titleView, login.toolbar.rootView))
        assertTrue(isInside(login.socialLayout.googleLoginButton, login.socialLayout.root))
        assertSame(login.rootView, login.toolbar.rootView.parent)

        val home = MainScreenBinding.bind(inflate(R.layout.fragment_home))
        show(home.rootView)
        assertSame(home.swipeToRefresh, home.mainRecycler.parent)
        assertTrue((home.searchView as ViewGroup).childCount > 0)
        assertEquals(View.GONE, home.progressView.root.visibility)

        val missing = assertThrows(NullPointerException::class.java) {
            ConsentBinding.bind(inflate(R.layout.activity_cart))
        }
        assertEquals("Missing required view with ID: gr.shopflix.mobileApp:id/acceptButton", missing.message)
    }
}
