/*
 * Holds a seasonal banner response decoded with kotlinx serialization and turns it into a domain
 * response through transform.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmSeasonalOfferModel

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmApiSeasonalBannerResponse : KmmApiBaseResponse() {
    /**
     * Stays null when the JSON has no data key, because the default value makes the field
     * optional.
     */
    var data: ArrayList<ApiSeasonalBannerSchema>? = null

    override suspend fun transform(): KmmBaseResponse {
        return KmmSeasonalOfferModel()
    }
}
