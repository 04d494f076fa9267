/*
 * Actions on the store details screen: load a vendor's details, or close.
 */
package gr.valdato.kmmsharedmodule.base.logic.storeDetails

import core.BaseIntents

interface StoreDetailsIntents : BaseIntents {
    fun init(vendorId: String?)
    fun closeClicked()
}
