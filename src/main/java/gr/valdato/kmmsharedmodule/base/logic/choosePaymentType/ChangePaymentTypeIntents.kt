/*
 * User actions that a payment-type chooser forwards to its logic, starting with init on a checkout
 * model; onDestroy is redeclared from BaseIntents.
 */
package gr.valdato.kmmsharedmodule.base.logic.choosePaymentType

import core.BaseIntents
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel

interface ChangePaymentTypeIntents : BaseIntents {
    fun init(checkoutModel: KmmCheckoutModel)
    fun onExpandTapped(id: String)
    fun closeClicked()
    fun onItemClick(id: String)
    fun saveClicked()
    override fun onDestroy()


}
