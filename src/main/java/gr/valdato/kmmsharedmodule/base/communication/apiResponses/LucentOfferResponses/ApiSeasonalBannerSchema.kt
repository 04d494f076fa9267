/*
 * Serializable wrapper whose seasonal offer content stays null when the key is missing.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiSeasonalBannerSchema {
    var content: KmmApiSeasonalOfferModel? = null
}
