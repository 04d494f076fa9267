/*
 * Tests the cart and coupon view models against the local servers, each with a screen object that
 * feeds its own States list. The cart test follows quantity edits from immediate screen updates to
 * the server's refreshed cart, then the stock and line-size limits, and then removals. The coupon
 * test sends codes for validation, hands the coupon screen's cart response to the cart view model,
 * and switches the coupon off again. JUnit builds a fresh instance for each test, so both States
 * lists start empty.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gr.valdato.kmmsharedmodule.base.logic.States
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/** The cart and coupon screens' rules, through their view models against the local servers. */
@RunWith(RobolectricTestRunner::class)
class CartViewModelsTest {
    private val cartStates = States<CartState>()
    private val cartScreen = object : ICartViewModel {
        override fun updateCartViewState(state: CartState) = cartStates.add(state)
    }
    private val couponStates = States<CouponState>()
    private val couponScreen = object : ICouponViewModel {
        override fun updateCouponViewState(state: CouponState) = couponStates.add(state)
    }

    @Before
    fun setUp() {
        Shoppers.start()
        // A fresh account, so the cart is empty until each test adds to it.
        Shoppers.newShopper()
    }

    /**
     * Maps product id to quantity in a refresh, for comparing what the server kept.
     */
    private fun quantities(state: CartState.RefreshAllState) = state.products!!.associate { it!!.productId to it.quantity }

    @Test
    fun quantityChangesAreSentOnceSettledAndRemovalEmptiesTheCart() {
        Shoppers.addToCart("500201")
        Shoppers.addToCart("500103")
        val cart = CartViewModel(WeakReference(cartScreen))
        cart.callRelevantServices()
        // productQuantity counts pieces: one each of two products gives 2.
        assertEquals(2, cartStates.await<CartState.UpdateCartState>().productQuantity)
        // Costs come formatted with a decimal comma; 274,80 is one 500201 plus one 500103.
        assertEquals("274,80", cartStates.await<CartState.UpdatePriceAndShippingState>().shippingModel!!.productsCost)

        // Two edits in a row: the screen follows each at once, the server gets only the last one.
        cart.changeProductAmount("500201", 2)
        cart.changeProductAmount("500201", 3)
        // Each edit updates the count at once: 2+1 after the first, 3+1 after the second.
        assertEquals(3, cartStates.await<CartState.UpdateCartState>().productQuantity)
        assertEquals(4, cartStates.await<CartState.UpdateCartState>().productQuantity)
        val refreshed = cartStates.await<CartState.RefreshAllState>()
        assertEquals(mapOf("500201" to 3, "500103" to 1), quantities(refreshed))
        assertEquals(4, refreshed.productQuantity)
        // Two more of 500201 raised the cost from 274,80 to 374,60, which is 99,80, so one piece
        // costs 49,90.
        assertEquals("374,60", refreshed.shippingInfo!!.productsCost)

        // More than the stock: the server keeps what it has and the screen is told.
        cart.changeProductAmount("500103", 5)
        cartStates.await<CartState.UpdateQuantityFailedState>()
        // Awaits the next RefreshAllState. 500103 stays at 2, the quantity the server kept instead
        // of the 5 that was asked for.
        assertEquals(mapOf("500201" to 3, "500103" to 2), quantities(cartStates.await()))

        // More than a line may hold: an error that asks the screen to handle the quantity.
        cart.changeProductAmount("500201", 11)
        assertTrue(cartStates.await<CartState.ErrorState>().handleQuantity50EPlus)

        cart.removeProduct("500103")
        assertEquals(mapOf("500201" to 3), quantities(cartStates.await()))
        cart.removeProduct("500201")
        // Removing the last line gives EmptyState rather than a refresh with no products.
        cartStates.await<CartState.EmptyState>()
    }

    @Test
    fun couponIsValidatedAppliedToTheCartAndRemoved() {
        // Two pieces of 500201, 99,80 in all.
        Shoppers.addToCart("500201", 2)
        val coupon = CouponViewModel(WeakReference(couponScreen))
        coupon.init("10563")
        assertFalse(couponStates.await<CouponState.EnableButtonState>().enable)
        // Empty text keeps the button off. Any text, even an unknown code, turns it on.
        coupon.insertCouponOrGiftcard("")
        assertFalse(couponStates.await<CouponState.EnableButtonState>().enable)

        coupon.insertCouponOrGiftcard("NOPE")
        assertTrue(couponStates.await<CouponState.EnableButtonState>().enable)
        coupon.saveCouponOrGiftcard()
        couponStates.await<CouponState.LoadingState>()
        // The unknown code reaches the server and, after a LoadingState, comes back as error 1148.
        assertEquals(1148, couponStates.await<CouponState.ErrorState>().data.getMainErrorCode())

        // Spaces around the code are trimmed before it is sent and reported back.
        coupon.insertCouponOrGiftcard(" WELCOME10 ")
        coupon.saveCouponOrGiftcard()
        val closed = couponStates.await<CouponState.CloseState>()
        assertEquals("WELCOME10", closed.coupon)
        // The close state carries the cart response, and its checkout response stays null.
        assertNull(closed.checkoutResponse)
        assertEquals(998, closed.cartResponse!!.info!!.vouchers!!.single().amount)

        // The cart screen takes the coupon screen's answer, then the coupon is switched off.
        val cart = CartViewModel(WeakReference(cartScreen))
        cart.couponGiftcardSubmitted(closed.cartResponse!!)
        val applied = cartStates.await<CartState.CouponGiftcardState>()
        assertEquals("WELCOME10", applied.couponCode)
        assertEquals(CartCouponVisibilityEnum.FILLED, applied.couponVisibility)

        cart.couponGiftcardToggleOff()
        // Toggling off emits two states: first the emptied field, then the reloaded cart, which
        // must still show no coupon.
        val removed = cartStates.await<CartState.CouponGiftcardState>()
        assertEquals("", removed.couponCode)
        assertEquals(CartCouponVisibilityEnum.EMPTY, removed.couponVisibility)
        val reloaded = cartStates.await<CartState.CouponGiftcardState>()
        assertEquals(CartCouponVisibilityEnum.EMPTY, reloaded.couponVisibility)

        // A gift card goes the same way, through its own removal.
        coupon.insertCouponOrGiftcard("GIFT20")
        coupon.saveCouponOrGiftcard()
        cart.couponGiftcardSubmitted(couponStates.await<CouponState.CloseState>().cartResponse!!)
        assertEquals("GIFT20", cartStates.await<CartState.CouponGiftcardState>().couponCode)
        cart.couponGiftcardToggleOff()
        assertEquals("", cartStates.await<CartState.CouponGiftcardState>().couponCode)
        // The second state after removal, from the reload, also has an empty code.
        assertTrue(cartStates.await<CartState.CouponGiftcardState>().couponCode!!.isEmpty())
        // No step in either round may produce an error.
        assertTrue(cartStates.all.none { it is CartState.ErrorState })
    }
}
