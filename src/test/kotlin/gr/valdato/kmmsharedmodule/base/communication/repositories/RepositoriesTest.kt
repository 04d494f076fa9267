/*
 * Runs the real repositories against the local servers through RestClient, with one test each for
 * account, shop and content calls. Each test starts the shared layer first. Each call waits with
 * await, which throws on an error answer, or with awaitError, which throws on success. The account
 * and shop tests log the demo user in before their session calls. Calls that build on one another
 * run in order: login before profile, and adding to the cart before reading the checkout.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories

import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.awaitError
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddToCartRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiForgotPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiWebLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmReevooRatingsInfoResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmAddToCartResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmConfigurationResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmDirectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmNotificationsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmWebLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.categories.KmmCategoriesRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.checkout.KmmCheckoutRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.forgotPassword.KmmForgotPasswordRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.notifications.NotificationsRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory.OrderHistoryRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.returns.KmmReturnsRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.storeLocator.KmmStoreLocatorRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.LocalServers

/** One call per repository family, through RestClient against the local servers. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    @Before
    fun setUp() = LocalServerApp.start()

    @Test
    fun accountRepositoriesAnswerFromTheServer() {
        val refused = awaitError<KmmLoginResponse> { done, failed ->
            KmmLoginRegisterRepository().login(KmmApiLoginRequest("demo@example.com", "wrong", KmmApiPlatformDetails()), done, failed)
        }
        assertEquals(1001, refused.getMainErrorCode())

        LocalServerApp.loginDemoUser()
        // The login answer leaves the session marked as a registered user.
        assertTrue(KmmSession.isRegisteredUser())
        val profile = await<KmmUserProfileResponse> { done, failed -> UserProfileRepository().getProfileData(done, failed) }
        assertEquals("demo@example.com", profile.email)
        // The session's user token is expected to be the e-mail's String.hashCode() written as a
        // decimal string.
        assertEquals("demo@example.com".hashCode().toString(), KmmSession.userToken)

        val forgot = await<KmmBaseResponse> { done, failed ->
            KmmForgotPasswordRepository().forgotPassword(KmmApiForgotPasswordRequest("demo@example.com"), done, failed)
        }
        assertTrue(forgot.isSuccessful)
        // The request is checked on the server side too: LocalServers holds a recovery key for the
        // e-mail afterwards.
        assertNotNull(LocalServers.recoveryKey("demo@example.com"))

        val webLogin = await<KmmWebLoginResponse> { done, failed ->
            KmmReturnsRepository().postWebLogin(KmmApiWebLoginRequest().apply { redirectUrl = "https://store.example/returns" }, done, failed)
        }
        // The returned link must point at the local servers, whose base URL is in the
        // local.servers.url property.
        assertTrue(webLogin.data!!.link!!.startsWith(System.getProperty("local.servers.url")!!))
    }

    @Test
    fun shopRepositoriesAnswerFromTheServer() {
        LocalServerApp.loginDemoUser()
        val product = await<KmmProductModel> { done, failed -> ProductRepository().getProduct("1001", null, done, failed) }
        // Product 1001 comes back with a sku beginning SP-1001, the value the ratings call uses.
        assertTrue(product.sku!!.startsWith("SP-1001"))
        // getProductOverallScore takes only a completion block, whose value may be null. The error
        // block is therefore left unused and T is nullable.
        val ratings = await<KmmReevooRatingsInfoResponse?> { done, _ -> ProductRepository().getProductOverallScore("SP-1001", done) }
        assertNotNull(ratings)

        // Runs before the checkout call, whose answer is expected to hold at least one shipment.
        await<KmmAddToCartResponse> { done, failed ->
            ProductRepository().addToCart(KmmApiAddToCartRequest("1001", null, 1), product, done, failed)
        }
        // The checkout error block takes two arguments; only the first, the error, is passed to
        // await.
        val checkout = await<KmmUserCheckoutResponse> { done, failed ->
            KmmCheckoutRepository().getUserCheckout(done) { error, _ -> failed(error) }
        }
        assertTrue(checkout.data!!.shipments!!.isNotEmpty())

        // Asks for all orders with null as the first argument; the test only needs data to be
        // present.
        val orders = await<KmmGetUserOrderResponse> { done, failed -> OrderHistoryRepository().getAllOrders(null, done, failed) }
        assertNotNull(orders.data)

        // Category "100" is requested as a string and comes back as one category with the numeric
        // id 100.
        val categories = await<KmmCategoriesResponse> { done, failed -> KmmCategoriesRepository().getCategory("100", done, failed) }
        assertEquals(100, categories.categories!!.single().id)
    }

    @Test
    fun contentRepositoriesAnswerFromTheServer() {
        // No login happens in this test. The configuration error block's value is nullable, so it
        // is forced non-null before being passed on.
        val configuration = await<KmmConfigurationResponse> { done, failed ->
            KmmConfigurationRepository().getConfiguration(done) { failed(it!!) }
        }
        assertNotNull(configuration.pageURLs)

        // Requests notifications with 0 as the first argument and expects a non-empty list.
        val notifications = await<KmmNotificationsResponse> { done, failed -> NotificationsRepository().getNotifications(0, done, failed) }
        assertTrue(notifications.data!!.isNotEmpty())

        // The whole query string, with origin, destination, mode and key, is passed as one
        // argument.
        val directions = await<KmmDirectionsResponse> { done, failed ->
            KmmStoreLocatorRepository().getDirections("destination=37.9755,23.7348&origin=37.9838,23.7275&mode=walking&key=empty", done, failed)
        }
        // Missing minutes or hours count as zero, so the check passes when either is above zero.
        assertTrue((directions.minutes ?: 0) + (directions.hours ?: 0) > 0)
    }
}
