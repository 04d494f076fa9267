/*
 * Provides shared test plumbing. States collects what a view model sends to its screen and lets a
 * test wait, in order, for a given kind of state. Shoppers prepares server-side data through the
 * real repositories. Each Shoppers helper goes through LocalServerApp.await, which passes the
 * repository success and failure callbacks and returns the success value, so a test can chain
 * register, login, cart, address and checkout steps one after another. States.await keeps a cursor
 * into the received list: successive awaits must follow the emission order, and states passed over
 * on the way to a match are never looked at again.
 */
package gr.valdato.kmmsharedmodule.base.logic

import android.os.Looper
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddToCartRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddressCacheableRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPaymentDetailsOption
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiShippingDetailsOption
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRegisterRequest
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.AddressResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmAddToCartResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutPostResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.checkout.KmmCheckoutRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Test helper: what a screen receives from its view model, in order, and a wait for a state that
 * runs the main looper (with its clock) meanwhile.
 */
class States<S> {
    /**
     * A copy-on-write list, because states may be added from other threads while await reads it.
     * It is public so a test can read the latest state directly.
     */
    val all = CopyOnWriteArrayList<S>()
    /**
     * Index of the first state not yet consumed by an await; only the test thread moves it.
     */
    private var seen = 0

    fun add(state: S) {
        all.add(state)
    }

    /** The first state after the ones already awaited that matches [match]. */
    fun <T : S> await(match: (S) -> Boolean): T {
        // Allows 20 seconds of wall time, then fails and lists the unconsumed states in the
        // message.
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            // Searches only from seen onward, so a state that was already matched can't satisfy a
            // later await. For example, two UpdateCartState emissions in a row need two awaits.
            val index = (seen until all.size).firstOrNull { match(all[it]) }
            if (index != null) {
                // Everything up to and including the match is consumed, including any unmatched
                // states before it.
                seen = index + 1
                @Suppress("UNCHECKED_CAST")
                return all[index] as T
            }
            if (System.currentTimeMillis() > deadline) throw AssertionError("no such state in ${all.drop(seen)}")
            // Runs pending main-thread work and advances Robolectric's clock by 20 ms, so delayed
            // tasks such as a debounce come due. The short real sleep gives background threads
            // time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * Matches by runtime type. T can also be inferred from the expected type at the call site, as
     * with quantities(cartStates.await()).
     */
    inline fun <reified T : S> await(): T = await { it is T }

    /** The states that arrived after the last awaited one. */
    fun rest(): List<S> = all.drop(seen)
}

object Shoppers {
    /**
     * The counter keeps emails unique even when two calls read the same nanoTime.
     */
    private val count = AtomicInteger()

    /** Registers a new account of its own and logs it in, so carts and orders start empty. */
    fun newShopper(): String {
        val email = "shopper${System.nanoTime()}-${count.incrementAndGet()}@example.com"
        await<KmmLoginResponse> { done, failed ->
            KmmLoginRegisterRepository().register(KmmApiRegisterRequest().apply {
                firstName = "Ελένη"; lastName = "Κ."; this.email = email; phone = "2101111111"; password = "Secret12"
                platformDetails = KmmApiPlatformDetails()
            }, done, failed)
        }
        await<KmmLoginResponse> { done, failed ->
            KmmLoginRegisterRepository().login(KmmApiLoginRequest(email, "Secret12", KmmApiPlatformDetails()), done, failed)
        }
        return email
    }

    fun addToCart(offerId: String, quantity: Int = 1) = await<KmmAddToCartResponse> { done, failed ->
        ProductRepository().addToCart(KmmApiAddToCartRequest(null, offerId, quantity), null, done, failed)
    }

    /** A delivery address, by default the primary one in the shipping area 7001 (Αθήνα 10563). */
    fun addAddress(street: String = "Ερμού", streetNo: String = "10", areaCode: String = "7001", zipCode: String = "10563", isDefault: Boolean = true) =
        await<AddressResponse> { done, failed ->
            UserProfileRepository().createAddress(KmmApiAddressCacheableRequest().also {
                it.street = street; it.streetNo = streetNo; it.areaCode = areaCode; it.zipCode = zipCode; it.isDefault = isDefault
            }, done, failed)
        }

    /** Buys [offerIds], one each, delivered home and paid on delivery; answers the new order's id. */
    fun placeOrder(vararg offerIds: String): String {
        offerIds.forEach { addToCart(it) }
        val checkout = await<KmmUserCheckoutResponse> { done, failed ->
            KmmCheckoutRepository().getUserCheckout(done) { error, _ -> failed(error) }
        }
        val choices = KmmApiCheckoutRequest().apply {
            checkout.data!!.shipments!!.forEach {
                shippings.add(KmmApiShippingDetailsOption().apply { shipmentId = it.id; shipmentMethodKey = "courier_center_standard" })
            }
            payment = KmmApiPaymentDetailsOption().apply { paymentId = "cod" }
        }
        await<KmmUserCheckoutResponse> { done, failed ->
            KmmCheckoutRepository().patchUserCheckout(choices, done) { error, _ -> failed(error) }
        }
        return await<KmmUserCheckoutPostResponse> { done, failed ->
            KmmCheckoutRepository().postUserCheckout(done) { error, _ -> failed(error) }
        }.data!!.orderId!!
    }

    /**
     * Tests call this in setUp before any other helper.
     */
    fun start() = LocalServerApp.start()
}
