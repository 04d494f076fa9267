/*
 * Decodes cart and checkout answers with RestClient.json, runs transform and checks the domain
 * values. The mock checkout remote's answer is checked the same way. The cart test covers line
 * prices, dropped lines and the cost shown. The checkout test covers payment options, the
 * selection, the shipment's type and products, and absent vouchers.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.repositories.checkout.CheckoutMockRemoteImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CartCheckoutResponseJvmTest {

    @Test
    fun cartAnswerScalesPricesAndDropsLinesWithoutAProduct() = runBlocking {
        // c1's product costs 1250 and its quantity is 2, so the line price becomes 2500; the
        // line's own price of 1 is not used. c2 has no product and is dropped, which is why
        // single() holds below.
        val text = """{"success":true,"data":{"info":{"cost":100,"paymentCost":5400,"productsCost":5000},
            "products":[{"id":"c1","quantity":2,"price":1,"product":{"name":"Mug","masterProductId":"m1",
                          "price":1250,"vendor":{"id":"v1","name":"Shop"}}},
                        {"id":"c2","quantity":1,"price":700}]}}"""
        val cart = RestClient.json.decodeFromString(KmmApiGetCartResponse.serializer(), text).transform()

        val line = cart.products!!.single()!!
        assertEquals("c1", line.cartId)
        assertEquals(2500, line.price)
        assertEquals("Shop", line.vendor?.name)
        // The cart total shown is the payment cost; absent gift cards give an empty list.
        assertEquals(5400, cart.info?.cost)
        assertTrue(cart.info?.giftCards!!.isEmpty())
        assertTrue(cart.isSuccessful)
    }

    @Test
    fun checkoutAnswerMapsPaymentsSelectionAndShippingType() = runBlocking {
        // The selected shipping for sh1 is courier_center_box_now, while the shipment lists
        // courier_center_standard before it.
        val text = """{"success":true,"data":{"cost":5400,"paymentCost":5400,"complete":false,
            "options":{"payments":[{"id":"pay4","name":"In four","fee":0,"isVirtualFee":true}]},
            "selected":{"payment":{"id":"cod"},"shippingAddress":{"street":"Main","isCleverPoint":true},
                        "shippings":[{"shipmentId":"sh1","shipmentMethodKey":"courier_center_box_now"}]},
            "shipments":[{"id":"sh1","cost":300,
                "shipmentMethods":[{"shipmentMethodKey":"courier_center_standard"},
                                   {"shipmentMethodKey":"courier_center_box_now"}],
                "products":[{"id":"c1","quantity":1,"price":1250,"product":{"name":"Mug","images":[{"url":"u"}]}}]}]}}"""
        val checkout = RestClient.json.decodeFromString(KmmApiUserCheckoutResponse.serializer(), text)
            .transform().data!!

        // The one payment option has a fee of 0 and isVirtualFee true.
        assertTrue(checkout.options?.payment?.single()?.isVirtualFee == true)
        assertEquals("cod", checkout.selected?.payment?.paymentId)
        assertTrue(checkout.selected?.shippingAddress?.isCleverPoint == true)
        assertEquals("courier_center_box_now", checkout.selected?.shippings?.single()?.shipmentMethodKey)
        // Box Now outranks the courier method the shipment also offers.
        val shipment = checkout.shipments!!.single()
        // Standard comes first in the shipment's method list, yet the type is BoxNow, so list
        // position does not decide it.
        assertEquals(ShippingType.BoxNow, shipment.shippingType)
        assertEquals("u", shipment.products?.single()?.product?.images?.single()?.url)
        // Vouchers are only created when the API sends some.
        assertNull(checkout.selected?.vouchers)
    }

    @Test
    fun mockCheckoutAnswerDecodesWithItsTotals() = runBlocking {
        // Uses CheckoutMockRemoteImpl's answer instead of a text in the test. Its products cost 50
        // and shipping 4, which matches the total cost of 54.
        val response = CheckoutMockRemoteImpl().getUserCheckout().transform()

        assertTrue(response.isSuccessful)
        assertEquals(54, response.data?.cost)
        assertEquals(50, response.data?.productsCost)
        assertEquals(4, response.data?.shippingCost)
    }
}
