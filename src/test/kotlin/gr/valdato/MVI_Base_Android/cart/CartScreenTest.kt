package gr.valdato.MVI_Base_Android.cart

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fragments2.Screens.waitFor
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.CartActivity
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The cart screen lists the lines, follows quantity changes and removals, and the totals follow. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CartScreenTest {

    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun quantityAndRemovalChangeTheLinesAndTheTotals() {
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addToCart("500201")
        Shoppers.addToCart("500103")
        val activity = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.cartRecyclerView)
        // The cart the adds left behind may show first: wait for the one with both lines.
        waitFor("cart lines") { recycler.texts(R.id.sumCost) == listOf("274,80€") }
        assertEquals(listOf("Ασύρματα ακουστικά Pulse Buds", "Smartphone Nova 8 128GB"), recycler.texts(R.id.productName))

        // One more pair of earbuds: the line shows 2 and, once the server has it, the total follows.
        recycler.row("Ασύρματα ακουστικά Pulse Buds").findViewById<View>(R.id.productQuantityLabelAdd).performClick()
        waitFor("quantity 2") { recycler.row("Ασύρματα ακουστικά Pulse Buds").findViewById<TextView>(R.id.productQuantityLabelText).text.toString() == "2" }
        waitFor("new total") { recycler.texts(R.id.sumCost) == listOf("324,70€") }

        // Removing the phone drops its line and its price.
        recycler.row("Smartphone Nova 8 128GB").findViewById<View>(R.id.removeItemView).performClick()
        waitFor("total without the phone") { recycler.texts(R.id.sumCost) == listOf("99,80€") }
        assertEquals(listOf("Ασύρματα ακουστικά Pulse Buds"), recycler.texts(R.id.productName))
    }

    /** A price keeps its cents: 19.90 € is 1989.99... cents as a double, and shows as 19,90. */
    @Test
    fun pricesAreRoundedToTheCent() {
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addToCart("500501")
        val recycler = Robolectric.buildActivity(CartActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.cartRecyclerView)
        // The cached cart shows first with its costs blanked ("€"): wait for the server's.
        waitFor("the cart's total") { recycler.texts(R.id.sumCost).any { it != "€" } }
        assertEquals(listOf("19,90€"), recycler.texts(R.id.sumCost))
    }

    private fun RecyclerView.row(name: String) = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.productName)?.text?.toString() == name }
}
