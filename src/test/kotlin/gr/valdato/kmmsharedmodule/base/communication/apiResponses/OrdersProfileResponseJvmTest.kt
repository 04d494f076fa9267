/*
 * Decodes order, profile and address answers with RestClient.json and checks transform's results.
 * Orders without sub-orders are dropped. Sub-order statuses are read into OrderStatusEnum, and
 * sub-orders take their parent's id and creation date. The profile's mobile serves as its address
 * phone, and the default address starts selected.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.OrderStatusEnum
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OrdersProfileResponseJvmTest {

    @Test
    fun ordersAnswerKeepsOrdersWithSubOrdersAndReadsTheirStatus() = runBlocking {
        // Order 101 has an empty subOrders list and is dropped, leaving order 100 for single().
        val text = """{"success":true,"data":{"info":{"offset":0,"perPage":10},"results":[
            {"id":"100","cost":5000,"createdAt":"2024-05-01","subOrders":[
                {"id":"100-1","status":"Παραδόθηκε","trackingNumber":"T1"},
                {"id":"100-2","status":"not a status"}]},
            {"id":"101","cost":10,"subOrders":[]}]}}"""
        val orders = RestClient.json.decodeFromString(KmmApiGetUserOrderResponse.serializer(), text).transform()

        val order = orders.data!!.single()
        assertEquals("100", order.id)
        assertEquals(10, orders.infoData?.perPage)
        val (delivered, unknown) = order.subOrders!!
        assertEquals(OrderStatusEnum.Delivered, delivered.status)
        // A status text with no matching enum value becomes UKNOWN instead of failing the decode.
        assertEquals(OrderStatusEnum.UKNOWN, unknown.status)
        // Sub-orders carry the main order's id and creation date.
        assertEquals("100", delivered.mainOrderId)
        assertEquals("2024-05-01", delivered.createdAt)
    }

    @Test
    fun profileAndAddressAnswersDecodeAndTheDefaultAddressStartsSelected() = runBlocking {
        val profile = RestClient.json.decodeFromString(
            KmmApiUserProfileResponse.serializer(),
            """{"success":true,"data":{"firstName":"Maria","lastName":"P","email":"m@example.com","mobile":"6900000000"}}"""
        ).transform()
        assertEquals("Maria", profile.firstName)
        // The answer has a mobile and no phone field, and phoneForAddress takes the mobile.
        assertEquals("6900000000", profile.phoneForAddress)

        val addresses = RestClient.json.decodeFromString(
            ApiAddressesResponse.serializer(),
            """{"success":true,"data":[{"id":"a1","street":"Alpha","isDefault":false},
                {"id":"a2","street":"Beta","streetNo":"4","zipCode":"10557","isDefault":true}]}"""
        ).transform()
        val (first, second) = addresses.addressList!!
        assertFalse(first.isSelected)
        // a2 is the address with isDefault true; a1, with false, is not selected.
        assertTrue(second.selected)
        assertEquals("a2", addresses.getDefaultAddress()?.id)
        // With every isDefault cleared, getDefaultAddress falls back to the first entry, a1.
        addresses.addressList!!.forEach { it.isDefault = null }
        assertEquals("a1", addresses.getDefaultAddress()?.id)
    }
}
