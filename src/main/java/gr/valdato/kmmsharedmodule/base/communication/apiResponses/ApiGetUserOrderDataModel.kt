/*
 * Holds the deserialized list of user orders together with its info block.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiGetUserOrderDataModel {
	var info: ApiOrdersInfoModel? = null
	var results: ArrayList<ApiGetUserOrderModel>? = null
}
