package gr.valdato.MVI_Base_Android

import androidx.recyclerview.widget.RecyclerView
import app.core2.AppServices
import app.fragments.SeasonalLandingFragment
import app.fragments2.HomeFragment
import app.fragments2.Screens.stepUntil
import app.fragments2.Screens.waitFor
import events.CategorySelectedEvent
import events.DeepLinkEvent
import events.ForgotPasswordDataEvent
import events.OpenCartEvent
import events.OpenWebEvent
import events.ProductEvent
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaResultsFragment
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRepository
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stories.StoriesBottomSheet

/** A link the app is opened with becomes the event the main screen opens its target on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DeepLinkTest {
    private val received = mutableListOf<Any>()

    @Subscribe fun on(event: ProductEvent) { received.add(event) }
    @Subscribe fun on(event: OpenCartEvent) { received.add(event) }
    @Subscribe fun on(event: OpenWebEvent) { received.add(event) }
    @Subscribe fun on(event: CategorySelectedEvent) { received.add(event) }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().removeAllStickyEvents()
    }

    private fun open(link: String): Any? {
        received.clear()
        DeepLinkManager.sharedInstance.parseDeepLink(link) {}
        DeepLinkHandler().handle()
        // Handled once: the link is cleared.
        assertNull(DeepLinkManager.sharedInstance.deepLink)
        return received.singleOrNull()
    }

    @Test
    fun eachLinkKindReachesItsScreen() {
        EventBus.getDefault().register(this)
        assertEquals("500201", (open("https://store.example/p/500201") as ProductEvent).id)
        assertEquals(OpenCartEvent::class.java, open("https://store.example/cart")?.javaClass)
        assertEquals("https://store.example/pages/help", (open("https://store.example/pages/help") as OpenWebEvent).link)
        val category = (open("https://store.example/c/12/Laptop%20bags") as CategorySelectedEvent).category!!
        assertEquals(12, category.id)
        assertEquals("Laptop bags", category.name)
        assertNull(open("https://store.example/home"))
        open("https://store.example/password?token=abc")
        assertEquals("abc", EventBus.getDefault().getStickyEvent(ForgotPasswordDataEvent::class.java).ekey)
    }

    /** The seasonal, story and pinned links open the home tab's seasonal page, the stories sheet at that story and the pinned products' results. */
    @Test
    fun homeLinksOpenTheirScreens() {
        LocalServerApp.start()
        // The launcher fetches the home page's sections before the main screen shows them.
        LocalServerApp.await<KmmLucentSectionsResponse> { done, failed -> LucentRepository().getLucentData(done, failed) }
        // The app's own handler, as the Application registers it (LocalServerApp registers one that does nothing).
        AppServices.deepLinkHandler = DeepLinkHandler()
        // The link the app was opened with: the main screen hands it on after it starts.
        DeepLinkManager.sharedInstance.parseDeepLink("https://store.example/seasonal") {}
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        assertTrue(waitFor { home.childFragmentManager.fragments.any { it is SeasonalLandingFragment } })

        // Links that come later (from a notification) are handed on by DeepLinkEvent.
        DeepLinkManager.sharedInstance.parseDeepLink("https://store.example/story/st-1") {}
        EventBus.getDefault().post(DeepLinkEvent())
        stepUntil("the stories sheet") { home.childFragmentManager.fragments.any { it is StoriesBottomSheet } }

        DeepLinkManager.sharedInstance.parseDeepLink("https://store.example/pinned/cs-picks") {}
        EventBus.getDefault().post(DeepLinkEvent())
        assertTrue(waitFor { home.childFragmentManager.fragments.any { it is AlgoliaResultsFragment } })
        val results = home.childFragmentManager.fragments.first { it is AlgoliaResultsFragment } as AlgoliaResultsFragment
        assertEquals("Διαλεγμένα για σένα", results.virtualCategoryName)
        assertEquals(listOf("1002", "1003"), results.virtualCategoryRequest?.pinnedProducts)
        assertTrue(waitFor { results.view?.findViewById<RecyclerView>(R.id.productsRecyclerView)?.adapter?.itemCount == 2 })
        controller.destroy()
    }
}
