/*
 * Serializable order-list paging data; either field stays null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class OrdersInfoModel {
    var offset: Int? = null
    var perPage: Int? = null
}
