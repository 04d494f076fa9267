/*
 * Serializable image reference holding two nullable strings, url and image, both null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class LucentApiImage {
    var url : String? =null
    var image : String? =null
}
