/*
 * Declares the user actions a results screen hands to its logic, namely compare, cart and
 * favorites clicks, alert button responses and setup, and redeclares onDestroy from BaseIntents.
 */
package gr.valdato.kmmsharedmodule.base.logic.algoliaResults

import core.BaseIntents
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventItem

interface AlgoliaResultsIntents : BaseIntents {
    fun removeAllCompareItems()
    fun init()
    fun onFavoritesClick(id: String, position: Int?)
    fun onCompareClick(
        id: String,
        position: Int?,
        categories: List<Int>?,
        tagIds: List<String?>?,
        stickerIds: List<String?>?
    )
    fun onCartClick(id: String, masterProductId: String, product: KmmEventItem?)
    fun onCompareProductListClicked()
    fun onAlertPrimaryButtonClicked()
    fun onAlertSecondaryButtonClicked()
    override fun onDestroy()
}
