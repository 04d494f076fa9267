/*
 * View contract that shows a StoreModel and takes a search query string.
 */
package ui.contract

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.StoreModel

interface StoreView {
    fun showStore(storeModel: StoreModel)
    fun onSearchQuery(query: String)
}
