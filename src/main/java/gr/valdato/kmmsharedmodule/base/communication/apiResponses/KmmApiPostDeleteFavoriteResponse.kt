/*
 * Deserializes the reply to a post or delete favorite call and turns it into a
 * KmmPostDeleteFavoriteResponse. It maps the optional data payload, then hands the filled domain
 * object to the base class transform.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmPostDeleteFavoriteResponse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class KmmApiPostDeleteFavoriteResponse : KmmApiBaseResponse() {
    @SerialName(value = "data")
    var data: ApiFavoriteProduct? = null
    override suspend fun transform(): KmmPostDeleteFavoriteResponse {
        val kmmPostDeleteFavoriteResponse = KmmPostDeleteFavoriteResponse()
        // The with block brings the transformToDomain extension of UserFavorites into scope; if
        // data is absent, the domain data stays null.
        kmmPostDeleteFavoriteResponse.data = data?.let { with(UserFavorites) { it.transformToDomain() } }
        super.transform(kmmPostDeleteFavoriteResponse)
        return kmmPostDeleteFavoriteResponse
    }
}
