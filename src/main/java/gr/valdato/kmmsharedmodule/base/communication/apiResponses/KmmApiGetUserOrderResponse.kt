/*
 * Converts a deserialized user-orders reply into a KmmGetUserOrderResponse, keeping only results
 * that have sub-orders and transforming each into a GetUserOrderModel. Paging offset and perPage
 * are copied into an OrdersInfoModel when info is present. super.transform runs last, on the
 * finished response.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.GetUserOrderModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.OrdersInfoModel
import kotlinx.serialization.Serializable

@Serializable
class KmmApiGetUserOrderResponse : KmmApiBaseResponse() {
    var data: ApiGetUserOrderDataModel? = null

    override suspend fun transform(): KmmGetUserOrderResponse {
        val userOrdersList = mutableListOf<GetUserOrderModel>()

        data?.results?.let { list ->
            val onlyCompletedList = list.filter {
                !it.subOrders.isNullOrEmpty()
            }
            onlyCompletedList.forEach {
                val model = it.transform()
                userOrdersList.add(model)
            }
        }

        val resp = KmmGetUserOrderResponse()
        resp.data = userOrdersList
        data?.info?.let { info ->
            resp.infoData = OrdersInfoModel()
            resp.infoData?.offset = info.offset
            resp.infoData?.perPage = info.perPage
        }

        super.transform(resp)

        return resp
    }
}
