/*
 * Drives the real main screen under Robolectric, with a local server or a shopper set up first.
 * Each test picks a bottom-navigation tab and then follows what a user action leads to. The first
 * test waits for texts in the tab's view tree and taps them with the Screens helpers, then reads
 * the tab's child fragments. The second test feeds a search result back to the main screen and
 * builds the activity the main screen then starts. Each test destroys its own MainActivity at the
 * end.
 */
package app.fragments2

import app.fragments2.Screens.click
import app.fragments2.Screens.find
import app.fragments2.Screens.texts
import app.fragments2.Screens.waitFor
import android.app.Activity
import android.content.Intent
import android.os.Looper
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaResultsActivity
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaResultsFragment
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The products tab lists the CMS category tree; a category opens its sub-categories, a leaf opens its results. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    @Test
    fun categoryTreeOpensSubCategoriesAndALeafOpensItsResults() {
        // The server is started before the activity is set up, because the waits below depend on
        // the tab filling its list.
        LocalServerApp.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Setting selectedItemId switches tabs as a tap would. first() throws
        // NoSuchElementException if that switch has not added a SearchFragment.
        activity.getBinding()!!.navView.selectedItemId = R.id.navigation_products
        val tab = activity.supportFragmentManager.fragments.first { it is SearchFragment } as SearchFragment
        // This waitFor overload returns false after 20 s instead of throwing, so assertTrue is
        // what turns a timeout into a failure.
        assertTrue(waitFor { find(tab.requireView(), "Τεχνολογία") != null })

        click(tab.requireView(), "Τεχνολογία")
        // The message argument is evaluated before waitFor runs, because arguments are evaluated
        // left to right. It therefore lists the texts shown just after the tap.
        assertTrue(texts(tab.requireView()).toString(), waitFor { find(tab.requireView(), "Κινητά τηλέφωνα") != null })
        assertTrue(find(tab.requireView(), "Ακουστικά & αξεσουάρ") != null)

        click(tab.requireView(), "Κινητά τηλέφωνα")
        // A leaf category opens its results as a child fragment of the tab, not as a new activity.
        assertTrue(waitFor { tab.childFragmentManager.fragments.any { it is AlgoliaResultsFragment } })
        val results = tab.childFragmentManager.fragments.first { it is AlgoliaResultsFragment } as AlgoliaResultsFragment
        // category is nullable; a null id also fails this comparison.
        assertEquals(110, results.category?.id)
        // The main screen stays on the app's event bus until it is destroyed.
        controller.destroy()
    }

    /** A search made while the orders tab, which holds no search, is shown opens its own results over the tabs. */
    @Test
    fun aSearchFromTheOrdersTabOpensItsOwnResults() {
        Shoppers.start()
        Shoppers.newShopper()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.getBinding()!!.navView.selectedItemId = R.id.navigation_orders
        // Runs the work posted by the tab switch, so the orders tab is in place before the search
        // starts.
        shadowOf(Looper.getMainLooper()).idle()

        // openAlgoliaSearch starts the search screen for a result. The test never builds that
        // screen; it hands back its answer directly.
        main.openAlgoliaSearch()
        val search = shadowOf(main).nextStartedActivityForResult
        // Delivers RESULT_OK with the query under STRING_QUERY to the started-for-result intent,
        // as if the user had searched for "nova".
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("STRING_QUERY", "nova"))
        val started = shadowOf(main).nextStartedActivity
        assertEquals(AlgoliaResultsActivity::class.java.name, started.component?.className)
        // The results activity is built from the exact intent the main screen started, so the
        // query it carries reaches the fragment.
        val results = Robolectric.buildActivity(AlgoliaResultsActivity::class.java, started).setup().get()
        val fragment = results.supportFragmentManager.fragments.first { it is AlgoliaResultsFragment } as AlgoliaResultsFragment
        assertEquals("nova", fragment.searchRequest?.getQuery())
        controller.destroy()
    }
}
