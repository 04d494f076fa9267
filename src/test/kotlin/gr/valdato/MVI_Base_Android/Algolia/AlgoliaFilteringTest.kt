package gr.valdato.MVI_Base_Android.Algolia

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import app.fragments2.Screens.find
import app.fragments2.Screens.waitFor
import app.search.SearchRequest2
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.customViews.AlgoliaSliderView
import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** On the filter screen of a category's results, a manufacturer and a price range narrow the results, clear-filters restores them, and the applied filter narrows the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AlgoliaFilteringTest {
    @Test
    fun aFacetAndAPriceRangeNarrowTheResultsAndClearFiltersRestoresThem() = with(FilterScreens()) {

        // A manufacturer, then prices up to 100 € typed into the price slider's maximum.
        scrollTo(filters) { find(filters, "Nova") }.let { row(filters, it).findViewById<View>(R.id.overlay).performClick() }
        assertTrue(save.text.toString(), shows(2))
        val price = scrollTo(filters) { sliders(filters).firstOrNull { it.mAttribute?.raw == "search-result-data.price" } }
        type(price.maxEditTextView!!, "100")
        assertTrue(save.text.toString(), shows(1))

        filtering.findViewById<View>(R.id.button_clear).performClick()
        assertTrue(save.text.toString(), shows(3))

        // Applied, the manufacturer narrows the results list.
        filters.scrollToPosition(0)
        scrollTo(filters) { find(filters, "Nova") }.let { row(filters, it).findViewById<View>(R.id.overlay).performClick() }
        assertTrue(save.text.toString(), shows(2))
        save.performClick()
        assertTrue(filtering.isFinishing)
        results.pause().resume()
        assertTrue(waitFor { list.adapter?.itemCount == 2 })
        close()
    }

    /** Clear-filters with the price slider still at its full range leaves the slider working: a price typed next narrows the results. */
    @Test
    fun aPriceRangeSetAfterClearFiltersNarrowsTheResults() = with(FilterScreens()) {

        scrollTo(filters) { find(filters, "Nova") }.let { row(filters, it).findViewById<View>(R.id.overlay).performClick() }
        assertTrue(save.text.toString(), shows(2))
        filtering.findViewById<View>(R.id.button_clear).performClick()
        assertTrue(save.text.toString(), shows(3))

        // Prices up to 100 €: the earphones and the charger.
        val price = scrollTo(filters) { sliders(filters).firstOrNull { it.mAttribute?.raw == "search-result-data.price" } }
        type(price.maxEditTextView!!, "100")
        assertTrue(save.text.toString(), shows(2))
        close()
    }

    /** Recreated, as on a rotation, the filter screen still lists the manufacturers, and one narrows the results. */
    @Test
    fun theFilterScreenOutlivesARecreation() = with(FilterScreens()) {
        val screen = filteringScreen.recreate().get()
        val list: RecyclerView = screen.findViewById(R.id.recyclerView)
        scrollTo(list) { find(list, "Nova") }.let { row(list, it).findViewById<View>(R.id.overlay).performClick() }
        val count = screen.findViewById<TextView>(R.id.saveButton)
        assertTrue(count.text.toString(), waitFor { count.text.toString() == screen.resources.getQuantityString(R.plurals.number_of_results, 2, 2) })
        close()
    }

    /** The Τεχνολογία category's results (three) and their filter screen, opened by the results' filters button. */
    private class FilterScreens {
        val results = run {
            LocalServerApp.start()
            EventBus.getDefault().postSticky(SearchRequest2(query = "", preSelectedCategoryId = "100", preSelectedCategoryName = "Τεχνολογία", indexType = AlgoliaIndexEnum.Main))
            Robolectric.buildActivity(AlgoliaResultsActivity::class.java).setup()
        }
        val list: RecyclerView = results.get().findViewById(R.id.productsRecyclerView)
        val filteringScreen = waitFor { list.adapter?.itemCount == 3 }.let { listed ->
            assertTrue(listed)
            results.get().findViewById<View>(R.id.filters).performClick()
            Robolectric.buildActivity(AlgoliaFilteringActivity::class.java, shadowOf(results.get()).nextStartedActivity).setup()
        }
        val filtering: AlgoliaFilteringActivity = filteringScreen.get()
        val save: TextView = filtering.findViewById(R.id.saveButton)
        val filters: RecyclerView = filtering.findViewById(R.id.recyclerView)

        init { assertTrue(save.text.toString(), shows(3)) }

        fun shows(count: Int) = waitFor { save.text.toString() == filtering.resources.getQuantityString(R.plurals.number_of_results, count, count) }

        fun close() {
            filteringScreen.destroy()
            results.destroy()
            // Compose work the screens leave queued must run now: queued into the next test, it would stall its compositions.
            waitFor(1) { false }
        }
    }

    /** Scrolls [list] down as a finger would until [found] finds its view. */
    private fun <T> scrollTo(list: RecyclerView, found: () -> T?): T {
        repeat(30) {
            waitFor(1) { found() != null }
            found()?.let { return it }
            list.scrollBy(0, 300)
        }
        throw AssertionError("not found")
    }

    private fun row(list: RecyclerView, view: View): View = if (view.parent == list) view else row(list, view.parent as View)

    private fun sliders(view: View): List<AlgoliaSliderView> = when (view) {
        is AlgoliaSliderView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { sliders(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Types [text] as the keyboard would, then presses its action key. */
    private fun type(field: RADTextFieldImp, text: String) {
        fun editable() = generateSequence(listOf((field.composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config
        shadowOf(Looper.getMainLooper()).idle()
        editable()[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
        editable()[SemanticsActions.OnImeAction].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
