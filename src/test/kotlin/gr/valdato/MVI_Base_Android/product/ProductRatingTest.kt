package gr.valdato.MVI_Base_Android.product

import android.os.Looper
import android.view.View
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.ratings.ShopflixRatingBar
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductRatingTest {

    /** The rating bar of a product fetches the review summary by sku and shows stars and count. */
    @Test
    fun ratingBarShowsTheReviewSummaryOfTheSku() {
        LocalServerApp.start()
        val bar = ShopflixRatingBar(RuntimeEnvironment.getApplication())
        var done = false
        bar.loadProductRating("SP-1001") { done = true }
        val deadline = System.currentTimeMillis() + 20_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(View.VISIBLE, bar.getRatingLayoutVisibility())
        assertEquals("(8)", bar.binding?.ratingCountText?.text.toString())
        // SP-1001 averages 4.4 over 8 reviews; the bar shows it in half stars.
        assertEquals(4.5f, bar.binding?.ratingBar?.rating ?: 0f, 0.01f)
    }

    /** The page of a product with variants asks by the shown variant's sku and shows its product's rating. */
    @Test
    fun productPageShowsTheRatingOfAVariantsProduct() {
        LocalServerApp.start()
        val activity = ProductScreens.openProduct("1001")
        val bar = activity.findViewById<ShopflixRatingBar>(R.id.productRatingBar)
        ProductScreens.waitFor("the rating of SP-1001") { bar.binding?.ratingCountText?.text.toString() == "(8)" }
        assertEquals(View.VISIBLE, bar.getRatingLayoutVisibility())
    }
}
