/*
 * Lists the actions of a delivery-type change screen: it starts from a checkout model, selects or
 * expands options by their codes, and closes or saves.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import core.BaseIntents
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel

interface ChangeDeliveryTypeIntents : BaseIntents {
    fun init(checkoutModel: KmmCheckoutModel)
    fun closeClicked()
    fun saveClicked()
    fun onItemClick(code: String, optionCode: String, subCode: String)
    fun onExpandClicked(code: String, optionCode: String)

    override fun onDestroy()
}
