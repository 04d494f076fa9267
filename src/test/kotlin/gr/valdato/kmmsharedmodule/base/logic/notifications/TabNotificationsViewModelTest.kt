/*
 * Checks that the tab notifications view model follows cart and order changes made through the
 * repositories. A fresh shopper's badges start empty, and each addToCart raises the cart count by
 * the number of pieces added. After an order is placed, a refresh reports the order count.
 */
package gr.valdato.kmmsharedmodule.base.logic.notifications

import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gr.valdato.kmmsharedmodule.base.logic.States
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/** The tab bar's cart and order badges follow the server's cart and orders. */
@RunWith(RobolectricTestRunner::class)
class TabNotificationsViewModelTest {
    private val states = States<TabNotificationsState>()
    private val tabs = object : ITabNotificationsViewModel {
        override fun updateNotificationsState(state: TabNotificationsState) = states.add(state)
    }

    @Test
    fun badgesCountCartItemsAndChangedOrders() {
        Shoppers.start()
        Shoppers.newShopper()
        val viewModel = TabNotificationsViewModel(WeakReference(tabs))
        viewModel.init()
        states.await<TabNotificationsState.EmptyCartNotificationsState>()

        // The badge counts pieces, not lines.
        Shoppers.addToCart("500302", 2)
        // Two pieces of 500302, then 2+1 after one 500101.
        assertEquals(2, states.await<TabNotificationsState.UpdateCartNotificationsState>().count)
        Shoppers.addToCart("500101")
        assertEquals(3, states.await<TabNotificationsState.UpdateCartNotificationsState>().count)

        // placeOrder needs a delivery address on the account.
        Shoppers.addAddress()
        Shoppers.placeOrder("500302")
        viewModel.refresh()
        // The order holds two vendors' suborders, and each counts.
        assertEquals(2, states.await<TabNotificationsState.UpdateOrderNotificationsState>().count)
    }
}
