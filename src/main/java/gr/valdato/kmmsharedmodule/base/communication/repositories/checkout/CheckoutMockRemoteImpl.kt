/*
 * Stands in for the checkout backend by answering every CheckoutRemote call from embedded JSON
 * text instead of the network. Each override invokes a private lambda, and the lambda decodes one
 * of two fixture strings with RestClient.json into the response type. The read and patch calls
 * share the checkout fixture. The post and retry calls share the order fixture. No state changes
 * between calls, so results never depend on call order or on the arguments passed.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.checkout

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserCheckoutPostResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserCheckoutResponse

class CheckoutMockRemoteImpl : CheckoutRemote {

    /**
     * Decoding happens inside a lambda that runs only when invoked, after construction, so the
     * fixture strings declared further down are already set; decoding eagerly here would read them
     * before initialization.
     */
    private val whenGetUserCheckoutResponse: () -> KmmApiUserCheckoutResponse = {
        RestClient.json.decodeFromString(KmmApiUserCheckoutResponse.serializer(), userCheckoutResponse)
    }

    /**
     * Decodes the same fixture as the read path, so a patch reports exactly what getUserCheckout
     * reports.
     */
    private val whenPatchUserCheckoutResponse: () -> KmmApiUserCheckoutResponse = {
        RestClient.json.decodeFromString(KmmApiUserCheckoutResponse.serializer(), userCheckoutResponse)
    }

    /**
     * Shared by postUserCheckout and retryUserCheckout, so both yield an equal order response.
     */
    private val whenPostUserCheckoutResponse: () -> KmmApiUserCheckoutPostResponse = {
        RestClient.json.decodeFromString(KmmApiUserCheckoutPostResponse.serializer(), postUserCheckoutResponse)
    }

    /**
     * Each call decodes the text again and so returns a fresh object; malformed fixture text
     * surfaces here as a kotlinx.serialization exception.
     */
    override suspend fun getUserCheckout(): KmmApiUserCheckoutResponse {
        return whenGetUserCheckoutResponse.invoke()
    }

    /**
     * The request is ignored, so no field sent in it appears in the returned checkout.
     */
    override suspend fun patchUserCheckout(request: KmmApiCheckoutRequest): KmmApiUserCheckoutResponse {
        return whenPatchUserCheckoutResponse.invoke()
    }

    /**
     * Nothing suspends here; the suspend modifier only matches the interface contract.
     */
    override suspend fun postUserCheckout(): KmmApiUserCheckoutPostResponse {
        return whenPostUserCheckoutResponse.invoke()
    }

    /**
     * The orderId argument is ignored; a retry for any id returns the same order as a first post.
     */
    override suspend fun retryUserCheckout(orderId: String): KmmApiUserCheckoutPostResponse {
        return whenPostUserCheckoutResponse.invoke()
    }

    /**
     * Uses the same envelope as the other fixture, with code, success and message at the top and
     * the payload under data; here data carries the chosen payment, the order id and the order
     * cost.
     */
    private val postUserCheckoutResponse = """
        {
            "code": 0,
            "success": true,
            "message": "",
            "data": {
               "payment": {
                    "paymentId": 6,
                    "installmentId": 12
               },
               "orderId": 142445,
               "cost": 154.53
            }
        }
    """.trimIndent()

    /**
     * Fixture for the read and patch paths, with data holding cost totals, products grouped by
     * vendor, and the shipping and payment options with the current selection. The totals agree
     * with one another: cost 54 equals productsCost 50 plus shippingCost 4. trimIndent removes the
     * shared leading whitespace before the text is decoded.
     */
    private val userCheckoutResponse = """
        {
            "code": 0,
            "success": true,
            "message": "",
            "data": {
               "cost": 54,
               "productsCost": 50,
               "shippingCost": 4,
               "products": [
                   {
                       "vendor": {                   "id": 432,
                           "name": "One Care",
                           "deliveryTime": "2022-12-21",
                           "cost": 372.65
                       },
                       "products": [
                           {
                               "id": 432,
                               "timestamp": 24123414234,
                               "productId": 3232,
                               "quantity": 2,
                               "price": 13.42,
                               "product": {
                                       "id": 1306663,
                                       "masterProductId": 43445,
                                       "name": "Αντηλιακό Προσώπου Frezyderm",
                                       "sku": "SF-00878363",
                                       "category": {
                                           "id": 11553,
                                           "name": "ArteLibre"
                                       },
                                       "brand": {
                                           "id": 11553,
                                           "name": "Manufacturer",
                                           "name": "Samsung"
                                       },
                                       "quantity": 5,
                                       "description": "Καναπές σε κομψό και μοντέρνο σχεδιασμό για να προσθέσετε στυλ στο χώρο σας.",
                                       "price": 5.24
                               }
                         }
                       ],
                       "shipping": {
                           "shippingId": 1,
                           "name": "Courier Center",
                           "cost": 1.5,
                           "deliveryTime": "2022-12-21"
                       }
                   }
               ],
               "options": {
                   "shippings": [{
                       "code": 7460164209,
                       "options": [{
                           "code": "funship_default",
                           "name": "default",
                           "title": "Πολλαπλές Παραδόσεις",
                           "description": "Πολλαπλές Παραδόσεις",
                           "isDefault": true,
                           "extras": [
                               {
                               }
                           ],
                           "cost": 3,
                           "deliveryTime": "2022-12-16"
                       }],
                       "service": {
                           "id": 1,
                           "name": "Courier Center",
                           "name": "I",
                           "minWeight": 0,
                           "maxWeight": 35,
                           "rateCalculation": "M",
                           "serviceId": 745,
                           "serviceParams": "String",
                           "localization": "String",
                           "taxIds": "String",
                           "status": "A",
                           "position": 0,
                           "freeShipping": "N",
                           "isAddressRequired": "Y",
                           "deliveryType": "3-5 μέρες",
                           "description": "string"
                       }
                   }],
                   "payment": [{
                       "id": 12,
                       "status": "string",
                       "processorId": 107,
                       "name": "Πιστωτική ή χρεωστική κάρτα",
                       "installment": 12
                   }],
                   "selected": {
                       "coupon": "FSF054235",
                       "shippings": [{
                           "code": "7460164209",
                           "optionCode": "funship_courier",
                           "shippingId": 1,
                           "name": "Courier Center",
                           "cost": 1.5,
                           "deliveryTime": "2022-12-21"
                       }],
                       "payment": {
                           "paymentId": 6,
                           "installmentId": 12
                       },
                       "notes": "Χτυπήστε το κουδούνι",
                       "addressId": 34,
                       "billingAddressId": 34
                   },
                   "complete": true
               }
            }
        }
    """.trimIndent()
}
