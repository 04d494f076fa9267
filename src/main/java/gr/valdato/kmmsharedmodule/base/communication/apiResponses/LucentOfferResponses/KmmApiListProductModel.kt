/*
 * Serializable product reference holding just two identifiers, each left null when absent from
 * decoded data.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiListProductModel{

    var id: String? = null
    var masterProductId: String? = null
}
