/*
 * View contract that shows a vendor's KmmProductOffer, along with item click handling.
 */
package ui.contract

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductOffer

interface VendorOfferView<T>: ItemClickListener<T> {
    fun showVendorOffer(vendor: KmmProductOffer)
}
