package app.fragments2

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.fragments2.Screens.click
import app.fragments2.Screens.find
import app.fragments2.Screens.texts
import app.fragments2.Screens.waitFor
import app.productlist.CategoryListAdapter
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaResultsFragment
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The home tab of the main screen shows the CMS sections and fills their product rails from the search service; a virtual category's rail opens its results. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeFragmentTest {
    /** The main screen on its home tab, against the local servers. */
    private fun openHome(): ActivityController<MainActivity> {
        LocalServerApp.start()
        // The launcher fetches the home page's sections before the main screen shows them.
        LocalServerApp.await<KmmLucentSectionsResponse> { done, failed -> LucentRepository().getLucentData(done, failed) }
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun homeShowsTheCmsSectionsAndTheirProductRails() {
        val controller = openHome()
        val activity = controller.get()
        val screen = activity.window.decorView
        waitFor { "Smartphone Nova 8 128GB" in texts(screen) }
        val shown = texts(screen)
        assertTrue(shown.toString(), "Κορυφαία κινητά" in shown)
        assertTrue(shown.toString(), "Smartphone Nova 8 128GB" in shown)

        // "see all" on the virtual category's rail opens its results in the home tab.
        val home = activity.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        home.requireView().findViewById<RecyclerView>(R.id.main_recycler).scrollToPosition(3)
        waitFor("the virtual category's rail") { find(screen, "Προσφορές εβδομάδας") != null }
        click(screen, "Προσφορές εβδομάδας")
        waitFor("its results") { home.childFragmentManager.fragments.any { it is AlgoliaResultsFragment } }
        val results = home.childFragmentManager.fragments.first { it is AlgoliaResultsFragment } as AlgoliaResultsFragment
        assertEquals("Προσφορές", results.virtualCategoryName)
        waitFor("its three products") { results.view?.findViewById<RecyclerView>(R.id.productsRecyclerView)?.adapter?.itemCount == 3 }
        // The main screen stays on the app's event bus until it is destroyed.
        controller.destroy()
    }

    /** Each entry of the "see the products" carousel opens its category in the products tab. */
    @Test
    fun eachCarouselEntryOpensItsCategory() {
        val controller = openHome()
        val main = controller.get()
        val screen = main.window.decorView
        fun carousel(view: View): CategoryListAdapter? = (view as? RecyclerView)?.adapter as? CategoryListAdapter
            ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { carousel(it) }
        waitFor("the carousel") { carousel(screen) != null }
        // Each entry, and the category path the products tab then shows.
        val paths = mapOf("Κινητά" to listOf("Τεχνολογία", "Κινητά τηλέφωνα"), "Μπλουζάκια" to listOf("Ένδυση", "Μπλουζάκια"), "Κουζίνα" to listOf("Σπίτι", "Κουζίνα"))
        assertEquals(paths.keys.toList(), carousel(screen)!!.categories!!.map { it.title })
        val tab = main.supportFragmentManager.fragments.first { it is SearchFragment } as SearchFragment
        for ((title, path) in paths) {
            main.getBinding()!!.navView.selectedItemId = R.id.navigation_home
            waitFor("\"$title\" on Home") { find(screen, title) != null }
            click(screen, title)
            waitFor("$title's category") { tab.view != null && texts(tab.requireView()).filter { it.isNotEmpty() } == path }
            assertEquals(R.id.navigation_products, main.getBinding()!!.navView.selectedItemId)
        }
        controller.destroy()
    }
}
