package app.fragments2

import androidx.recyclerview.widget.RecyclerView
import app.fragments2.Screens.click
import app.fragments2.Screens.find
import app.fragments2.Screens.texts
import app.fragments2.Screens.waitFor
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
import org.robolectric.annotation.Config

/** J19: the home tab of the main screen shows the CMS sections and fills their product rails from the search service; a virtual category's rail opens its results. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeFragmentTest {
    @Test
    fun homeShowsTheCmsSectionsAndTheirProductRails() {
        LocalServerApp.start()
        // The launcher fetches the home page's sections before the main screen shows them.
        LocalServerApp.await<KmmLucentSectionsResponse> { done, failed -> LucentRepository().getLucentData(done, failed) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val screen = activity.window.decorView
        waitFor { "Smartphone Nova 8 128GB" in texts(screen) }
        val shown = texts(screen)
        assertTrue(shown.toString(), "Κορυφαία κινητά" in shown)
        assertTrue(shown.toString(), "Smartphone Nova 8 128GB" in shown)

        // J24: "see all" on the virtual category's rail opens its results in the home tab.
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
}
