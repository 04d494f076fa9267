/*
 * Tests the product gallery, which gets its pictures and start index from a sticky PictureArgs
 * posted before the screen is built. The looper is idled after setup so that posted work, such as
 * the pager's positioning, has run before anything is asserted. The tests cover paging from a
 * thumbnail, tearing down an embedded video's web view, and keeping the pictures across a
 * recreation.
 */
package gr.valdato.MVI_Base_Android.product

import android.os.Looper
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.RecyclerView
import events.PictureArgs
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.ProductPicturesActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import androidx.core.view.allViews

@RunWith(RobolectricTestRunner::class)
class ProductGalleryTest {

    /** The product page hands the pictures over as a sticky PictureArgs; the gallery pages through them. */
    @Test
    fun galleryOpensAtTheTappedPictureAndPagesByThumbnail() {
        val urls = arrayListOf(
            "https://cdn.store.example/products/SKU1/images/530/a.jpg",
            "https://cdn.store.example/products/SKU1/images/530/b.jpg",
            "https://cdn.store.example/products/SKU1/images/530/c.jpg"
        )
        // Posted sticky before the screen is built, so it is already on the bus when the screen
        // reads it; index 1 is the second picture.
        EventBus.getDefault().postSticky(PictureArgs(urls, 1))
        val activity = Robolectric.buildActivity(ProductPicturesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val index = activity.findViewById<TextView>(R.id.indexTextView)
        assertEquals(3, pager.adapter?.itemCount)
        assertEquals(1, pager.currentItem)
        // The counter is one-based: pager item 1 of 3 shows as "2 / 3".
        assertEquals("2 / 3", index.text.toString())

        val thumbnails = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring with zero specs leaves the size unconstrained; the layout then gives the strip
        // a 1000×200 box so its thumbnail holders exist.
        thumbnails.measure(0, 0)
        thumbnails.layout(0, 0, 1000, 200)
        // Tapping the third thumbnail should move the pager to item 2 and the counter to "3 / 3".
        thumbnails.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertEquals("3 / 3", index.text.toString())
    }

    /** Leaving the gallery while its video plays destroys the video's web view. */
    @Test
    fun leavingTheGalleryStopsItsVideo() {
        // A single video link, so the gallery holds exactly one web view.
        EventBus.getDefault().postSticky(PictureArgs(arrayListOf("https://www.youtube.com/watch?v=clip1"), 0))
        val controller = Robolectric.buildActivity(ProductPicturesActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val video = controller.get().window.decorView.allViews.filterIsInstance<WebView>().single()
        // The watch link is loaded in embed form: v=clip1 becomes /embed/clip1 with autoplay=1.
        assertEquals("https://www.youtube.com/embed/clip1?autoplay=1", shadowOf(video).lastLoadedUrl)
        // Takes the screen through the normal leave order, so the check holds for whichever of
        // these steps destroys the view.
        controller.pause().stop().destroy()
        assertTrue(shadowOf(video).wasDestroyCalled())
    }

    /** Recreated, as on a rotation, the gallery keeps its pictures and the picture it was opened at instead of closing. */
    @Test
    fun galleryKeepsItsPicturesWhenRecreated() {
        val urls = arrayListOf(
            "https://cdn.store.example/products/SKU1/images/530/a.jpg",
            "https://cdn.store.example/products/SKU1/images/530/b.jpg"
        )
        EventBus.getDefault().postSticky(PictureArgs(urls, 1))
        val controller = Robolectric.buildActivity(ProductPicturesActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation builds a new activity instance from saved state, the way a rotation does.
        val activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Closing itself is what the gallery would do if it lost its pictures.
        assertFalse("the gallery closed itself", activity.isFinishing)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(2, pager.adapter?.itemCount)
        // The picture it was opened at, index 1, is kept.
        assertEquals(1, pager.currentItem)
        assertEquals("2 / 2", activity.findViewById<TextView>(R.id.indexTextView).text.toString())
    }
}
