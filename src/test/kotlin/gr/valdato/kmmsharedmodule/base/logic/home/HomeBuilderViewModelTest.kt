/*
 * Checks that a single refresh of the home builder view model, with only the local servers started
 * and no shopper logged in, gives a DataState. That state must hold the CMS category sections, a
 * non-empty explore-categories carousel and the seasonal banner's stories.
 */
package gr.valdato.kmmsharedmodule.base.logic.home

import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gr.valdato.kmmsharedmodule.base.logic.States
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/** The home page's sections, category carousel and banner stories come from the local CMS. */
@RunWith(RobolectricTestRunner::class)
class HomeBuilderViewModelTest {
    @Test
    fun refreshShowsTheCmsSectionsCategoriesAndStories() {
        Shoppers.start()
        val states = States<HomeBuilderState>()
        val home = HomeBuilderViewModel(WeakReference(object : IHomeBuilderViewModel {
            override fun updateHomeBuilderState(state: HomeBuilderState) = states.add(state)
        }))
        home.refresh()
        val data = states.await<HomeBuilderState.DataState>().data
        // At least one section must carry this title from the local CMS.
        assertTrue(data.categorySections!!.any { it.title == "Κορυφαία κινητά" })
        assertTrue(data.exploreCategories!!.categories!!.isNotEmpty())
        assertTrue(data.seasonalBanner!!.storiesContainer!!.isNotEmpty())
    }
}
