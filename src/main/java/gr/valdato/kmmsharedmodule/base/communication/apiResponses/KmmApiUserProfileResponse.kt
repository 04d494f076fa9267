/*
 * Maps the profile API response to KmmUserProfileResponse by copying names, email, phone and
 * mobile from data, leaving each null when data is null, then applies the base transform.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse

import kotlinx.serialization.Serializable

@Serializable
class KmmApiUserProfileResponse : KmmApiBaseResponse() {

    var data: InnerUserProfileModel? = null

    override suspend fun transform(): KmmUserProfileResponse {
        val response = KmmUserProfileResponse()
        response.firstName = data?.firstName
        response.lastName = data?.lastName
        response.email = data?.email
        response.phone = data?.phone
        response.mobile = data?.mobile
        super.transform(response)
        return response
    }
}
