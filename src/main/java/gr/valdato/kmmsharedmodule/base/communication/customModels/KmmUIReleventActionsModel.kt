/*
 * Mutable model pairing an order id and its response with a popup flag, title, URL and action
 * kind; title and url start empty, action starts as UKNOWN.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse

class KmmUIReleventActionsModel {
    var orderId: String? = null
    var orderResponse: KmmGetSpecificUserOrderResponse? = null
    var showPopUp: Boolean = false
    var title: String = ""
    var url: String = ""
    var action: KmmUIRelevantActionEnum = KmmUIRelevantActionEnum.UKNOWN
}
