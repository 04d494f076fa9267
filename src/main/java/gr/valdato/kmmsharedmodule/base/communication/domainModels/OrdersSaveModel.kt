/*
 * Caches user orders as JSON in key-value Settings under two keys, one for orders in progress and
 * one for completed orders, and exposes them through this singleton's inherited data and
 * isSuccessful fields. A status argument picks the list: 0 means in progress, 1 means completed,
 * and on reads any other value means both. Reads decode into data, saveToSettings writes data
 * back, and saveSpecificOrderToSettings patches one stored order in place. Each method catches and
 * prints exceptions, so a failure leaves the stored data as it was.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.GetUserOrderModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetUserOrderResponse

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import com.russhwolf.settings.Settings

@Serializable
object OrdersSaveModel : KmmGetUserOrderResponse() {
    const val ORDERS_IN_PROGRESS = "ORDERS_IN_PROGRESS"
    const val ORDERS_COMPLETED = "ORDERS_COMPLETED"

    /**
     * Decoding accepts unknown keys and lenient syntax, and it coerces invalid values to defaults;
     * encodeDefaults keeps every field in the stored JSON.
     */
    private val json = Json(builderAction = {
        prettyPrint = false
        encodeDefaults = true
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        useAlternativeNames = true
    })

    /**
     * Returns the singleton itself, so all callers share one mutable instance, and each call
     * replaces the data that earlier callers see.
     */
    fun getOrdersModel(completed : Int? = null) : KmmGetUserOrderResponse {
        readFromSettings(completed)
        return this
    }

    fun readFromSettings(completed : Int? = null) {
        try {
            // A missing key falls back to an encoded empty list, so an empty store decodes to an
            // empty list instead of failing.
            val orderList = if (completed == ZERO) {
                val orderInProgress = Settings().getString(ORDERS_IN_PROGRESS, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()),mutableListOf()))
                val initList = json.decodeFromString(ListSerializer(GetUserOrderModel.serializer()), orderInProgress)
                initList
            } else if (completed == ONE) {
                val orderCompleted = Settings().getString(ORDERS_COMPLETED, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()),mutableListOf()))
                val initList = json.decodeFromString(ListSerializer(GetUserOrderModel.serializer()), orderCompleted)

                initList
            } else { // all
                val orderCompleted = Settings().getString(ORDERS_COMPLETED, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()),mutableListOf()))
                val orderInProgress = Settings().getString(ORDERS_IN_PROGRESS, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()),mutableListOf()))

                // For both lists, orders in progress come first and completed orders are appended;
                // the cast lets addAll extend the decoded list directly.
                val initInProgressList = json.decodeFromString(ListSerializer(GetUserOrderModel.serializer()), orderInProgress) as MutableList<GetUserOrderModel>
                val initCompletedList = json.decodeFromString(ListSerializer(GetUserOrderModel.serializer()), orderCompleted)
                initInProgressList.addAll(initCompletedList)
                initInProgressList
            }
            // This is reached only on success; if a decode throws, data and isSuccessful keep
            // their previous values.
            data = orderList
            isSuccessful = true
        } catch (ex : Exception) {
            print(ex)
        }
    }

    /**
     * Copies products, payment and shipment from each sub-order of the detailed response onto the
     * stored sub-order at the same position, then rewrites the whole list. For example, response
     * sub-orders [A, B] update stored sub-orders 0 and 1. Statuses other than 0 or 1 do nothing.
     */
    fun saveSpecificOrderToSettings(completed : Int? = null, specificOrderModel : KmmGetSpecificUserOrderResponse) {

        try {
            if (completed == ZERO) {
                val orderInProgress = Settings().getString(ORDERS_IN_PROGRESS, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()),mutableListOf()))
                val initInProgressList = json.decodeFromString(ListSerializer(GetUserOrderModel.serializer()), orderInProgress)

                // If no stored order has the main order id, the loop changes nothing and the list
                // is saved back unchanged.
                val orderModel = initInProgressList.find { it.id == specificOrderModel.mainOrderId }

                var index = 0
                specificOrderModel.subOrders?.forEach {
                    // If the stored order has fewer sub-orders than the response, get throws, the
                    // catch prints the error, and nothing is saved.
                    it.let { submodel ->
                        orderModel?.subOrders?.get(index)?.products = submodel?.products
                        orderModel?.subOrders?.get(index)?.payment = submodel?.payment
                        orderModel?.subOrders?.get(index)?.shipment = submodel?.shipment
                    }
                    index++
                }

                Settings().putString(ORDERS_IN_PROGRESS, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()),initInProgressList))

            } else if (completed == ONE) {
                val orderCompleted = Settings().getString(ORDERS_COMPLETED, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()),mutableListOf()))
                val initCompletedList = json.decodeFromString(ListSerializer(GetUserOrderModel.serializer()), orderCompleted)

                val orderModel = initCompletedList.find { it.id == specificOrderModel.mainOrderId }

                var index = 0
                specificOrderModel.subOrders?.forEach {
                    it.let { submodel ->
                        orderModel?.subOrders?.get(index)?.products = submodel?.products
                        orderModel?.subOrders?.get(index)?.payment = submodel?.payment
                        orderModel?.subOrders?.get(index)?.shipment = submodel?.shipment
                    }
                    index++
                }

                Settings().putString(ORDERS_COMPLETED, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()),initCompletedList))
            }

        } catch (ex : Exception) {
            print(ex)
        }
    }

    /**
     * Only 0 or 1 writes anything. Null data is stored as the JSON text null, which a later read
     * cannot decode into a list, so that read fails, prints the error and leaves data unchanged.
     */
    fun saveToSettings(completed : Int? = null) {
        try {
            if (completed == ZERO) {
                Settings().putString(ORDERS_IN_PROGRESS, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()).nullable, this.data))
            } else if (completed == ONE) {
                Settings().putString(ORDERS_COMPLETED,json.encodeToString(ListSerializer(GetUserOrderModel.serializer()).nullable, this.data))
            }
        } catch (ex : Exception) {
            print(ex)
        }
    }

    /**
     * Stores an encoded empty list under both keys, so later reads yield empty lists; the
     * in-memory data is left as it was.
     */
    fun resetData() {
        try {
            val initInProgressList = mutableListOf<GetUserOrderModel>()
            Settings().putString(ORDERS_IN_PROGRESS, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()),initInProgressList))

            val initCompletedList = mutableListOf<GetUserOrderModel>()
            Settings().putString(ORDERS_COMPLETED, json.encodeToString(ListSerializer(GetUserOrderModel.serializer()),initCompletedList))
        } catch (ex : Exception) {
            print(ex)
        }
    }
}

private const val ONE = 1
private const val ZERO = 0
