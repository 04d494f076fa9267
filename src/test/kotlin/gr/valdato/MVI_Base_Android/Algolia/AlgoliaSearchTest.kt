package gr.valdato.MVI_Base_Android.Algolia

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import app.fragments2.Screens.texts
import app.fragments2.Screens.waitFor
import gr.shopflix.mobileApp.R
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Typing shows the search service's suggestions and products, a submitted query goes into the history, and a query with no hit lists no product. */
@RunWith(RobolectricTestRunner::class)
class AlgoliaSearchTest {
    @Test
    fun typingShowsSuggestionsAndProductsAndSubmittedQueriesBecomeHistory() {
        LocalServerApp.start()
        val activity = Robolectric.buildActivity(AlgoliaSearchActivity::class.java).setup().get()
        val list = activity.findViewById<View>(R.id.listCardView)
        // Nothing searched yet: no history, the empty state.
        assertTrue(waitFor(5) { activity.findViewById<View>(R.id.emptyListLayout).visibility == View.VISIBLE })

        val field = activity.findViewById<android.widget.EditText>(R.id.searchField)
        field.setText("nova")
        assertTrue(waitFor { "Smartphone Nova 8 128GB" in texts(list) })
        val products = activity.getString(R.string.products)
        assertTrue(texts(list).toString(), texts(list).any { it.contains("nova", ignoreCase = true) && it != "Smartphone Nova 8 128GB" })

        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(waitFor { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertTrue(result.extras.toString(), result.getStringExtra("STRING_QUERY") == "nova" || result.hasExtra("CATEGORY_ID"))

        // The next search screen offers the submitted query, and a query with no hit lists no product.
        val next = Robolectric.buildActivity(AlgoliaSearchActivity::class.java).setup().get()
        val nextList = next.findViewById<View>(R.id.listCardView)
        assertTrue(waitFor(5) { "nova" in texts(nextList) })
        next.findViewById<android.widget.EditText>(R.id.searchField).setText("qqxyzzy")
        assertTrue(waitFor { texts(nextList).contains(products) })
        assertFalse(texts(nextList).toString(), texts(nextList).any { it.contains("Smartphone") })
    }
}
