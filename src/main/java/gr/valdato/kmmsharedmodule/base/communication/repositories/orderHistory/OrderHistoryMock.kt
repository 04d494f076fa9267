/*
 * Serves fixed order-history responses for OrderHistoryRemote with no network call. Each read
 * method runs a reassignable lambda that by default decodes one of the private JSON strings below
 * into its response type. cancelOrder picks a success or an error JSON string from the request.
 * The lambdas read strings that are declared after them; this works only because a lambda runs
 * when a method is called, after construction has finished. Decoding uses the json instance
 * inherited from KmmBaseRemoteMock and happens again on every call, so each caller gets a newly
 * decoded object.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCancelOrderRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetCancelOrderReasonsResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRemoteMock

class OrderHistoryMock : KmmBaseRemoteMock(), OrderHistoryRemote {
    /**
     * A test can reassign this lambda to return another KmmApiGetUserOrderResponse or to throw,
     * which changes what getUserOrder yields without a subclass.
     */
    var whenGetUserOrderResponse: () -> KmmApiGetUserOrderResponse =
        { this.json.decodeFromString(KmmApiGetUserOrderResponse.serializer(), getUserOrderResponse) }

    /**
     * Reassignable in the same way; by default it parses getSpecificUserOrderResponse each time
     * getSpecificUserOrder runs.
     */
    var whenGetSpecificUserOrderResponse: () -> KmmApiGetSpecificUserOrderResponse =
        { this.json.decodeFromString(KmmApiGetSpecificUserOrderResponse.serializer(), getSpecificUserOrderResponse) }

    /**
     * Reassignable in the same way; by default it parses getCancelReasonsResponse each time
     * getCancelOrderReasons runs.
     */
    var whenGetCancelReasonsResponse: () -> KmmApiGetCancelOrderReasonsResponse =
        { this.json.decodeFromString(KmmApiGetCancelOrderReasonsResponse.serializer(), getCancelReasonsResponse) }

    /**
     * Holds exactly one cancel reason, with id 1, inside an envelope whose code is 0 and success
     * is true.
     */
    private val getCancelReasonsResponse = """
{
    "code": 0,
    "success": true,
    "message": "Success message or empty",
    "data": [
        {
            "id": 1,
            "name": "Άλλαξα γνώμη"
        }
    ]
}""".trimIndent()


    /**
     * In the list shape, data is an object whose results array holds one order. That order has one
     * vendor group with one product line. If this nesting does not match the serializer, decoding
     * fails when the lambda runs, not when the mock is built.
     */
    private val getUserOrderResponse = """
{
    "code": 0,
    "success": true,
    "message": "Product Successfully added to Cart",
    "data": {     "results": [  {     "id": 159912,
       "companyId": 159912,
       "userId": 159912,
       "orderType": "0",
       "isParentOrder": "N",
       "parentOrderId": 0,
       "total": 14.99,
       "subtotal": 13.99, 
       "subtotalDiscount": 0,
       "paymentSurcharge": 0,
       "shippingIds": "1", 
       "shippingCost": 0,
       "timestamp": 1674730749,
       "status": "Καταχωρήθηκε",
       "notes": "Test 1 jane",
       "details": null,
       "firstname": "Jane",
       "lastname": "Doe",
       "company": "",
       "phone": "5550100000",
       "fax": "",
       "url": "",
       "email": "jane.doe@mail.example",
       "paymentId": 6,
       "taxExempt": "N",
       "langCode": "el",
       "repaid": 0,
       "validationCode": "",
       "localizationId": 0,
       "profileId": 64486,
       "storefrontId": 1,
       "shippingTime": 0,
       "payment": {
           "name": "Αντικαταβολή",
           "id": 6,
           "status": "A",
           "processorId": 0
       },
       "products": [
       {
           "vendor": {
               "id": 315,
               "name": "Demo Vendor"
           },
           "shipment": {
               "id": 143454,
               "shippingId": 1,
               "trackingNumber": "",
               "carrier": "Courier Center",
               "timestamp": 1674730750,
               "comments": "",
               "status": "P",
               "voucherPrinted": "N",
               "customerNotified": "N",
               "voucherStatus": "P",
               "funshipChargeType": 1,
               "funshipShipmentStatus": 0,
               "shippingCost": 1,
               "codCost": 1,
               "extras": {
                   "pickup_date": {
                       "date": "2023-01-26 10:58:51.029644",
                       "timezone": "UTC",
                       "timezone_type": 3
                   },
                   "delivery_date": {
                       "date": "2023-01-27 00:00:00.000000",
                       "timezone": "UTC",
                       "timezone_type": 3
                   }
               }
           },
           "products": [
               {
                 "orderDetail": {
                     "id": 2471672109,
                    "orderId": 159912,
                     "productId": 1815893,
                     "productCode": "SF-00683371",
                     "price": 13.99,
                     "statusA39": 0,
                     "quantity": 1
                  },
                  "product": {
                      "id": 1815893,
                       "sku": "SF-00683371"
                  }
               }
           ]
      }
      ],
      "suborders": null
    }
   ]
   }
}
""".trimIndent()


    /**
     * Carries the same order as getUserOrderResponse, but here data is the order array itself with
     * no results wrapper, so the two strings differ in shape.
     */
    private val getSpecificUserOrderResponse = """
{
    "code": 0,
    "success": true,
    "message": "Product Successfully added to Cart",
    "data": [  {     "id": 159912,
       "companyId": 159912,
       "userId": 159912,
       "orderType": "0",
       "isParentOrder": "N",
       "parentOrderId": 0,
       "total": 14.99,
       "subtotal": 13.99, 
       "subtotalDiscount": 0,
       "paymentSurcharge": 0,
       "shippingIds": "1", 
       "shippingCost": 0,
       "timestamp": 1674730749,
       "status": "Καταχωρήθηκε",
       "notes": "Test 1 jane",
       "details": null,
       "firstname": "Jane",
       "lastname": "Doe",
       "company": "",
       "phone": "5550100000",
       "fax": "",
       "url": "",
       "email": "jane.doe@mail.example",
       "paymentId": 6,
       "taxExempt": "N",
       "langCode": "el",
       "repaid": 0,
       "validationCode": "",
       "localizationId": 0,
       "profileId": 64486,
       "storefrontId": 1,
       "shippingTime": 0,
       "payment": {
           "name": "Αντικαταβολή",
           "id": 6,
           "status": "A",
           "processorId": 0
       },
       "products": [
       {
           "vendor": {
               "id": 315,
               "name": "Demo Vendor"
           },
           "shipment": {
               "id": 143454,
               "shippingId": 1,
               "trackingNumber": "",
               "carrier": "Courier Center",
               "timestamp": 1674730750,
               "comments": "",
               "status": "P",
               "voucherPrinted": "N",
               "customerNotified": "N",
               "voucherStatus": "P",
               "funshipChargeType": 1,
               "funshipShipmentStatus": 0,
               "shippingCost": 1,
               "codCost": 1,
               "extras": {
                   "pickup_date": {
                       "date": "2023-01-26 10:58:51.029644",
                       "timezone": "UTC",
                       "timezone_type": 3
                   },
                   "delivery_date": {
                       "date": "2023-01-27 00:00:00.000000",
                       "timezone": "UTC",
                       "timezone_type": 3
                   }
               }
           },
           "products": [
               {
                 "orderDetail": {
                     "id": 2471672109,
                    "orderId": 159912,
                     "productId": 1815893,
                     "productCode": "SF-00683371",
                     "price": 13.99,
                     "statusA39": 0,
                     "quantity": 1
                  },
                  "product": {
                      "id": 1815893,
                       "sku": "SF-00683371"
                  }
               }
           ]
      }
      ],
      "suborders": null
    }
   ]
}
""".trimIndent()


    /**
     * This envelope has no data field and is decoded as KmmApiEmptyResponse when a cancel is
     * accepted.
     */
    private val baseResponseSuccess = """
{
  "code": 200,
  "success": true,
  "message": ""
}
""".trimIndent()

    /**
     * This failure envelope has code 401 and success false. cancelOrder returns it instead of
     * throwing, so callers must check success.
     */
    private val baseResponseError = """
{
  "code": 401,
  "success": false,
  "message": ""
}
""".trimIndent()

    /**
     * Returns whatever the current lambda produces, so a reassignment made before the call takes
     * effect on that call.
     */
    override suspend fun getCancelOrderReasons(): KmmApiGetCancelOrderReasonsResponse {
        return whenGetCancelReasonsResponse.invoke()
    }

    /**
     * orderId is not used, so every id yields order 159912 unless the lambda has been replaced.
     */
    override suspend fun getSpecificUserOrder(orderId: String): KmmApiGetSpecificUserOrderResponse {
        return whenGetSpecificUserOrderResponse.invoke()
    }

    /**
     * offset, perPage and isFinished are all ignored, so any page request returns the same
     * one-result list.
     */
    override suspend fun getUserOrder(
        offset: Int,
        perPage: Int,
        isFinished: Int?,
    ): KmmApiGetUserOrderResponse {
        return whenGetUserOrderResponse.invoke()
    }

    /**
     * Worked cases: reasonId 1 with notes null gives code 200 and success true. reasonId null with
     * notes "x" also succeeds. reasonId 1 with notes "x" gives code 401 and success false. orderId
     * plays no part in the result.
     */
    override suspend fun cancelOrder(
        orderId: String,
        request: KmmApiCancelOrderRequest,
    ): KmmApiEmptyResponse {
        // Success is the default, so only the single condition below can switch the result to the
        // error string.
        var returnValue = baseResponseSuccess
        // The mock answers with an error when both a reason and notes are given
        if (request.reasonId != null && request.notes != null) {
            returnValue = baseResponseError
        }
        // The chosen string is decoded on every call, so each caller gets its own object.
        return json.decodeFromString(KmmApiEmptyResponse.serializer(), returnValue)
    }
}
