package app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.fragments2.HomeFragment
import app.fragments2.Screens.click
import app.fragments2.Screens.texts
import app.fragments2.Screens.waitFor
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home tab's seasonal banner opens the seasonal page, which lists its sections' products; a product opens its page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SeasonalLandingFragmentTest {
    @Test
    fun seasonalBannerOpensThePageListingItsProducts() {
        LocalServerApp.start()
        // The launcher fetches the home page's sections before the main screen shows them.
        LocalServerApp.await<KmmLucentSectionsResponse> { done, failed -> LucentRepository().getLucentData(done, failed) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        assertTrue(waitFor { home.view?.findViewById<View>(R.id.seasonalOfferImageView) != null })

        var banner: View? = home.requireView().findViewById(R.id.seasonalOfferImageView)
        while (banner != null && !banner.hasOnClickListeners()) banner = banner.parent as? View
        banner!!.performClick()
        assertTrue(waitFor { home.childFragmentManager.fragments.any { it is SeasonalLandingFragment } })
        val page = home.childFragmentManager.fragments.first { it is SeasonalLandingFragment }.requireView()
        // The toolbar carries the offer's title.
        assertTrue(texts(page).toString(), "Καλοκαιρινές προσφορές" in texts(page))
        // The section of a main category lists the products seen in it (category 110), the section of
        // a virtual one those its rules pick (GET categories/virtual/900, then the search service).
        assertTrue(texts(page).toString(), waitFor { "Smartphone Nova 8 128GB" in texts(page) })
        page.findViewById<RecyclerView>(R.id.mainRecycler).scrollToPosition(3)
        assertTrue(texts(page).toString(), waitFor { "Ασύρματα ακουστικά Pulse Buds" in texts(page) })

        click(page, "Smartphone Nova 8 128GB")
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ProductActivity::class.java.name, started.component?.className)
        assertEquals("1001", started.getStringExtra("PRODUCT_ID_TAG"))
        // The main screen stays on the app's event bus until it is destroyed.
        controller.destroy()
    }
}
