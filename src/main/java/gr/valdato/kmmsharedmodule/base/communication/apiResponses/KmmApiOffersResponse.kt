/*
 * Turns a deserialized offers payload into the domain KmmOffersResponse by copying each
 * ApiProductOffer into a KmmProductOffer along with its shipping, vendor and optional leaf.
 * transform first creates the response with an empty offers list and passes it to the base class's
 * transform(target). It then appends one offer for each data element, keeping the source order.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartLeaf
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartSelected
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmOffersResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductAvailability
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductOffer
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductShipping
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductVendor

import kotlinx.serialization.Serializable

@Serializable
class KmmApiOffersResponse : KmmApiBaseResponse() {
    var data: ArrayList<KmmApiProductResponse.ApiProductOffer>? = null

    override suspend fun transform(): KmmBaseResponse {
        // offers starts empty, so a null or empty data still yields a response whose offers list
        // is empty rather than null.
        val kmmProductOffersResponse = KmmOffersResponse().apply {
            offers = arrayListOf()
        }

        super.transform(kmmProductOffersResponse)

        data?.forEach {
            val vendorItem = KmmProductOffer().apply {
                id = it.id
                masterProductId = it.masterProductId
                name = it.name
                quantity = it.quantity
                listPrice = it.listPrice
                price = it.price
                exclusive = it.exclusive
                recommended = it.recommended

                // Shipping and vendor objects are always created, even when the source has none,
                // in which case all their fields are null.
                shipping = KmmProductShipping().apply {

                    availability = KmmProductAvailability().apply {
                        days = it.shipping?.availability?.days
                    }

                    availability?.apply {
                        name = it.shipping?.availability?.name
                    }

                    cost = it.shipping?.cost
                    originalCost = it.shipping?.originalCost
                    deliveryDate = it.shipping?.deliveryDate
                }
                vendor = KmmProductVendor().apply {
                    id = it.vendor?.id
                    name = it.vendor?.name
                }

                // A leaf is built only when the source offer has one; otherwise leaf keeps
                // whatever value KmmProductOffer gives it.
                it.leaf?.let {
                    leaf = KmmCartLeaf().apply {
                        // selected is always created, with null fields if the source leaf has no
                        // selection.
                        selected = KmmCartSelected().apply {
                            originalValue = it.selected?.originalValue
                            attribute = it.selected?.attribute
                            displayValue = it.selected?.displayValue
                            mapType = it.selected?.mapType
                        }

                        available = arrayListOf()
                        // Null entries in available are not skipped: each one becomes a
                        // KmmCartSelected whose four fields are null, so the list length matches
                        // the source, e.g. [a, null] gives two items.
                        it.available?.forEach {

                            val cartAvailableItem = KmmCartSelected().apply {
                                originalValue = it?.originalValue
                                attribute = it?.attribute
                                displayValue = it?.displayValue
                                mapType = it?.mapType
                            }
                            available?.add(cartAvailableItem)
                        }
                    }
                }
            }
            kmmProductOffersResponse.offers?.add(vendorItem)
        }

        return kmmProductOffersResponse
    }
}
