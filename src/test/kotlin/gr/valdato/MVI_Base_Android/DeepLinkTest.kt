package gr.valdato.MVI_Base_Android

import events.CategorySelectedEvent
import events.ForgotPasswordDataEvent
import events.OpenCartEvent
import events.OpenWebEvent
import events.ProductEvent
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J60: a link the app is opened with becomes the event the main screen opens its target on. */
@RunWith(RobolectricTestRunner::class)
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
}
