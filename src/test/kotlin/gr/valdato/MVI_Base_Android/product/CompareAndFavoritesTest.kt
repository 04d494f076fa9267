/*
 * Tests favourites end to end against the local server, each with a fresh shopper. One adds a
 * favourite from the product page and removes it from the list, one filters the list by category,
 * and one adds a favourite's row to the cart. State is seeded and checked through the
 * repositories, while taps go through the real views. The rows must be laid out before they can be
 * found.
 */
package gr.valdato.MVI_Base_Android.product

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.FavoritesListActivity
import gr.valdato.MVI_Base_Android.activities.FavoritesListFilterActivity
import gr.valdato.MVI_Base_Android.product.ProductScreens.layOut
import gr.valdato.MVI_Base_Android.product.ProductScreens.next
import gr.valdato.MVI_Base_Android.product.ProductScreens.openProduct
import gr.valdato.MVI_Base_Android.product.ProductScreens.texts
import gr.valdato.MVI_Base_Android.product.ProductScreens.waitFor
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmFavoritesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmPostDeleteFavoriteResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompareAndFavoritesTest {

    /**
     * Ids only, in server order; a null favourites list becomes empty, so "none" compares equal to
     * an empty list.
     */
    private fun favorites() = await<KmmFavoritesResponse> { done, failed -> UserProfileRepository().getFavorites(done, failed) }
        .favorites.orEmpty().map { it.id }

    /**
     * Each call builds a new list screen through its full lifecycle, so it loads the favourites
     * afresh.
     */
    private fun favoritesList(): Activity = Robolectric.buildActivity(FavoritesListActivity::class.java).setup().get()

    /**
     * Waits until the adapter holds exactly count rows; a missing adapter never matches, even for
     * zero.
     */
    private fun listed(activity: Activity, count: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.favoritesRecycler)
        waitFor("$count favourites") { list.adapter?.itemCount == count }
        return list
    }

    /** The product page's heart adds the product to the favourites; the list's heart removes it. */
    @Test
    fun favouriteAndUnfavourite() {
        Shoppers.start()
        Shoppers.newShopper()
        val activity = openProduct("1004")
        waitFor("the product") { activity.findViewById<TextView>(R.id.productNameText).text.isNotEmpty() }
        activity.findViewById<View>(R.id.productFavoriteImage).performClick()
        // Checked on the server, so the test doesn't depend on the heart's drawable.
        waitFor("the favourite on the server") { favorites() == listOf("1004") }

        val favourites = favoritesList()
        val list = listed(favourites, 1)
        layOut(list)
        // The list's texts are put in the failure message, so a miss shows what was listed.
        assertTrue(texts(list).toString(), "Καφετιέρα φίλτρου Aroma 1,2L" in texts(list))

        // The heart inside the first row, not the product page's heart.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.productFavoriteImage).performClick()
        waitFor("the favourite removed on the server") { favorites().isEmpty() }
        // The same screen must drop to zero rows without being reopened.
        listed(favourites, 0)
    }

    /** The favourites list filtered by category on the filter screen. */
    @Test
    fun favouritesFilteredByCategory() {
        Shoppers.start()
        Shoppers.newShopper()
        // The favourites are added through the repository, one awaited call per id, so they exist
        // before the list first loads.
        listOf("1002", "1004").forEach { id ->
            await<KmmPostDeleteFavoriteResponse> { done, failed -> UserProfileRepository().addFavorite(id, done, failed) }
        }
        val activity = favoritesList()
        listed(activity, 2)
        activity.findViewById<View>(R.id.filters).performClick()
        // Peeked, not taken, so that next() can still take the same intent; it is kept to return
        // the filter's result later.
        val started = shadowOf(activity).peekNextStartedActivity()
        val filter = next(activity, FavoritesListFilterActivity::class.java)
        val categories = filter.findViewById<RecyclerView>(R.id.filtersRecyclerView)
        layOut(categories)
        // All rows are collected after layout; first() throws if no row shows the category.
        val row = (0 until categories.adapter!!.itemCount).map { categories.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { "Ακουστικά & αξεσουάρ" in texts(it) }
        row.findViewById<View>(R.id.filterImage).performClick()
        filter.findViewById<View>(R.id.continueButton).performClick()
        waitFor("the filter screen to close") { filter.isFinishing }

        // Robolectric doesn't deliver the closed screen's result by itself, so its result code is
        // handed back to the list with no data.
        shadowOf(activity).receiveResult(started, shadowOf(filter).resultCode, null)
        val list = listed(activity, 1)
        layOut(list)
        assertTrue(texts(list).toString(), texts(list).any { it.contains("Pulse Buds") })
    }

    /** A favourite's row shows its price from the search index, and its cart button puts it in the cart. */
    @Test
    fun favouriteShowsItsPriceAndGoesToTheCart() {
        Shoppers.start()
        Shoppers.newShopper()
        await<KmmPostDeleteFavoriteResponse> { done, failed -> UserProfileRepository().addFavorite("1004", done, failed) }
        val list = listed(favoritesList(), 1)
        layOut(list)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // 34,90 from the search index, in the price view's euros and cents.
        assertEquals("3490", texts(row.findViewById(R.id.price)).joinToString(""))
        row.findViewById<View>(R.id.cartImage).performClick()
        waitFor("the favourite in the cart") {
            // The server's cart is polled until a product with this id appears; null product
            // entries are skipped.
            await<KmmGetCartResponse> { done, failed -> ProductRepository().getCart(done, failed) }.products.orEmpty().any { it?.productId == "500401" }
        }
    }
}
