/*
 * Declares the actions a comparison screen can send. init seeds it with the candidate list. Other
 * actions pick a product or open a dropdown for a column, open a column's product page, add a
 * column's product to the cart, answer the alert or close.
 */
package gr.valdato.kmmsharedmodule.base.logic.compare

import core.BaseIntents
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel

interface CompareIntents : BaseIntents {
    fun onProductSelected(product: KmmProductModel, dropdownType: DropdownComparisonType)
    fun onProductPDPSelected(dropdownType: DropdownComparisonType)
    fun onDropdownClicked(dropdownType: DropdownComparisonType)
    fun closeButtonClicked()
    fun init(compareList: List<KmmProductModel>)
    override fun onDestroy()
    fun addToCart(dropdownType: DropdownComparisonType)
    fun onAlertPrimaryButtonClicked()
    fun onAlertSecondaryButtonClicked()
}
