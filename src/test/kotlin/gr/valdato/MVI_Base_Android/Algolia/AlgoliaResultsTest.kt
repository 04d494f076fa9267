package gr.valdato.MVI_Base_Android.Algolia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragments2.Screens.waitFor
import app.search.SearchRequest2
import com.valdato.radsystem.molecules.gridRecyclerView.RADGridLayoutRecyclerView
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.CompareActivity
import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum
import gr.valdato.MVI_Base_Android.product.ProductScreens.next
import gr.valdato.MVI_Base_Android.product.ProductScreens.texts
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmFavoritesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gridadapter.BaseGridAdapter
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import utils.DimensionUtils
import java.time.Duration

/** A category's results list its products, sort by price, and a product goes to the cart and to the favourites from the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AlgoliaResultsTest {
    @Test
    fun resultsSortByPriceAndTheirProductsGoToTheCartAndFavourites() {
        Shoppers.start()
        Shoppers.newShopper()
        // What MainActivity hands the results screen for a search within a category.
        EventBus.getDefault().postSticky(SearchRequest2(query = "", preSelectedCategoryId = "100", preSelectedCategoryName = "Τεχνολογία", indexType = AlgoliaIndexEnum.Main))
        val controller = Robolectric.buildActivity(AlgoliaResultsActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.productsRecyclerView)
        assertTrue("size=${list.width}x${list.height} items=${list.adapter?.itemCount}", waitFor { list.childCount >= 2 })
        assertEquals("Τεχνολογία", activity.findViewById<TextView>(R.id.title).text.toString())

        // Sorting comes back from the filtering screen as a sticky request; the list follows it.
        EventBus.getDefault().postSticky(SearchRequest2(indexType = AlgoliaIndexEnum.PriceDescending))
        controller.pause().resume()
        val adapter = list.adapter as app.search.ProductAdapter
        assertTrue(waitFor { adapter.currentList.map { it.price!! }.let { it.size >= 2 && it == it.sortedDescending() } })
        waitFor(1) { false }

        val product = adapter.currentList[0]
        list.getChildAt(0).findViewById<View>(R.id.buyButton).performClick()
        assertTrue(waitFor {
            val cart = await<KmmGetCartResponse> { done, failed -> ProductRepository().getCart(done, failed) }
            cart.products!!.any { it?.masterProductId == product.objectID.raw }
        })

        // The row's heart makes the product a favourite on the server.
        list.getChildAt(0).findViewById<View>(R.id.favoriteButton).performClick()
        assertTrue(waitFor {
            val favourites = await<KmmFavoritesResponse> { done, failed -> UserProfileRepository().getFavorites(done, failed) }
            favourites.favorites.orEmpty().any { it.id == product.objectID.raw }
        })
    }

    /** Two products toggled for comparison in the results show side by side with their prices; one goes to the cart from there. */
    @Test
    fun twoResultsComparedAndOneAddedToTheCart() {
        Shoppers.start()
        Shoppers.newShopper()
        EventBus.getDefault().postSticky(SearchRequest2(query = "", preSelectedCategoryId = "100", preSelectedCategoryName = "Τεχνολογία", indexType = AlgoliaIndexEnum.Main))
        val activity = Robolectric.buildActivity(AlgoliaResultsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.productsRecyclerView)
        val adapter = list.adapter as app.search.ProductAdapter
        assertTrue(waitFor { list.childCount >= 2 && adapter.currentList.size == 3 })
        listOf("1002", "1005").forEachIndexed { index, id ->
            val position = adapter.currentList.indexOfFirst { it.sku == id }
            list.scrollToPosition(position)
            assertTrue(waitFor { list.findViewHolderForAdapterPosition(position) != null })
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            row.findViewById<View>(R.id.compareButton).let { assertEquals(View.VISIBLE, it.visibility); it.performClick() }
            assertTrue(waitFor { activity.findViewById<TextView>(R.id.compareStickyText).text.toString() == "${index + 1}" })
        }
        activity.findViewById<View>(R.id.compareFloating).performClick()
        assertTrue(waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        val compare = next(activity, CompareActivity::class.java)
        val shown = listOf(R.id.productSelector1Text, R.id.productSelector2Text, R.id.productPrice1, R.id.productPrice2).map { texts(compare.findViewById(it)).joinToString("") }
        // The compare list keeps its products by id (a HashMap): 1005 comes first. Prices 19,90 and 45,90 in euros and cents.
        assertEquals(listOf("Φορτιστής USB-C 30W", "Ασύρματα ακουστικά Pulse Buds", "1990", "4590"), shown)

        compare.findViewById<View>(R.id.toCartButton2).performClick()
        assertTrue(waitFor {
            val cart = await<KmmGetCartResponse> { done, failed -> ProductRepository().getCart(done, failed) }
            cart.products.orEmpty().any { it?.masterProductId == "1002" }
        })
    }

    /** Of a result's variant cards tapped one after the other, only the last one stays marked as chosen. */
    @Test
    fun onlyTheLastTappedVariantCardStaysChosen() {
        Shoppers.start()
        EventBus.getDefault().postSticky(SearchRequest2(query = "", preSelectedCategoryId = "100", preSelectedCategoryName = "Τεχνολογία", indexType = AlgoliaIndexEnum.Main))
        val controller = Robolectric.buildActivity(AlgoliaResultsActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.productsRecyclerView)
        val adapter = list.adapter as app.search.ProductAdapter
        assertTrue(waitFor { list.childCount >= 2 && adapter.currentList.size == 3 })
        val position = adapter.currentList.indexOfFirst { it.sku == "1001" }
        list.scrollToPosition(position)
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(position) != null })
        val variants = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<RecyclerView>(R.id.variantsCarousel)
        fun card(index: Int): CardView {
            variants.scrollToPosition(index)
            assertTrue(waitFor { variants.findViewHolderForAdapterPosition(index) != null })
            return variants.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(R.id.variantCardView)
        }

        // Each tap opens the product; the shopper comes back to the results before the next one.
        listOf(0, 1).forEach { index ->
            card(index).performClick()
            assertTrue(waitFor { shadowOf(activity).nextStartedActivity != null })
            controller.pause().resume()
        }
        assertTrue(card(1).contentPaddingLeft > 0)
        assertEquals(0, card(0).contentPaddingLeft)
    }

    /** The results' list view on its own, in an activity, with the given attributes. */
    private fun gridList(vararg attrs: Pair<Int, String>): RADGridLayoutRecyclerView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return RADGridLayoutRecyclerView(activity, Robolectric.buildAttributeSet().apply { attrs.forEach { addAttribute(it.first, it.second) } }.build())
            .also { activity.setContentView(it) }
    }

    /** Gives the list [count] plain 40 px cells and lays them out. */
    private fun RADGridLayoutRecyclerView.showCells(count: Int): RADGridLayoutRecyclerView {
        setGridAdapter(object : BaseGridAdapter(0, 0) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 40) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = count
        })
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    /** A vertical margin given before the adapter is kept, and spaces the list's first cell from its top. */
    @Test
    fun aMarginGivenBeforeTheAdapterIsKept() {
        val list = gridList()
        list.setVerticalMargin(8f)
        list.showCells(3)
        assertEquals(3, list.childCount)
        assertEquals(DimensionUtils.scale(8f), list.layoutManager!!.getTopDecorationHeight(list.getChildAt(0)))
    }

    /** A cell margin given to a grid spaces its columns that far apart. */
    @Test
    fun aGridsCellMarginSpacesItsColumns() {
        val list = gridList(R.attr.layoutMode to "1", R.attr.minCellWidth to "100px").showCells(3)
        list.setCellMargin(30f)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = list.layoutManager!!
        assertEquals(DimensionUtils.scale(30f), manager.getRightDecorationWidth(list.getChildAt(0)) + manager.getLeftDecorationWidth(list.getChildAt(1)))
    }

    /** A grid, declared as one or reached by the toggle, fits its 100 px columns within its own 120 px of padding: two on a 411 px screen. */
    @Test
    fun aGridCountsItsColumnsWithItsOwnPadding() {
        val attrs = arrayOf(R.attr.minCellWidth to "100px", R.attr.gridPaddingStart to "60px", R.attr.gridPaddingEnd to "60px")
        val declared = gridList(R.attr.layoutMode to "1", *attrs).showCells(4)
        assertEquals(2, (declared.layoutManager as GridLayoutManager).spanCount)

        val toggled = gridList(*attrs).showCells(4)
        toggled.animateModeChange()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(2, (toggled.layoutManager as GridLayoutManager).spanCount)
    }
}
