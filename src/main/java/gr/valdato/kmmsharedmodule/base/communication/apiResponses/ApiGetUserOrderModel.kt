/*
 * Converts a deserialized user order into a KmmGetSpecificUserOrderResponse by copying its fields
 * and converting each sub-order through that sub-order's own transform, which receives this
 * parent. The companion lets callers watch the "ORDERS_COMPLETED" settings key.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsListener
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import kotlinx.serialization.Serializable

@Serializable
open class ApiGetUserOrderModel {

    var id: String?                                              = null
    var cost: Int?                                               = null
    var subtotal: Int?                                               = null
    var createdAt: String?                                       = null
    var subOrders: ArrayList<ApiGetSpecificUserOrderModel>?      = null

    open fun transform(
        orderModel: KmmGetSpecificUserOrderResponse = KmmGetSpecificUserOrderResponse(),
        mainOrderId : String? = null
    ): KmmGetSpecificUserOrderResponse {
        // An explicit mainOrderId wins; otherwise this order's own id is used, so a call with no
        // arguments makes the order its own main order.
        orderModel.mainOrderId = mainOrderId ?: id
        orderModel.id = id
        orderModel.cost = cost
        orderModel.subtotal = subtotal
        orderModel.createdAt = createdAt
        // A fresh empty list replaces any list on the passed orderModel, so subOrders in the
        // result is non-null even when the source has none.
        orderModel.subOrders = ArrayList()
        subOrders?.forEach {
            orderModel.subOrders?.add(it.transform(this))
        }

        return orderModel
    }

    companion object {
        // Null when the database manager cannot create delegates.
        fun getDBDelegate(updateUI: (Boolean) -> Unit) : SettingsListener? {
            // The callback gets true when the key holds a string and false when it is null or
            // removed.
            return (Settings() as? ObservableSettings)?.addStringOrNullListener("ORDERS_COMPLETED") { updateUI(it != null) }
        }
    }
}
