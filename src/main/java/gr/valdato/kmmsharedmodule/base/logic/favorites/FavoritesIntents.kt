/*
 * User actions that the favorites screen forwards to its view model, on top of BaseIntents, whose
 * onDestroy it redeclares.
 */
package gr.valdato.kmmsharedmodule.base.logic.favorites

import core.BaseIntents

interface FavoritesIntents : BaseIntents {
    fun init()
    fun onBackPressed()
    fun onAlertPrimaryButtonClicked()
    fun onAlertSecondaryButtonClicked()
    fun onFavoritesClick(id: String?)
    fun onCartClick(masterProductId: String?, vendorProductId: String?)
    override fun onDestroy()
}
