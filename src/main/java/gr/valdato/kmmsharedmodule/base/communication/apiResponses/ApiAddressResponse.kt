/*
 * Converts a deserialized single-address API response into the domain AddressResponse by copying
 * each field of the nullable ApiAddress onto a freshly created Address. The filled-in response is
 * handed to the inherited transform(response) and then returned.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.AddressResponse

import kotlinx.serialization.Serializable

@Serializable
class ApiAddressResponse() : KmmApiBaseResponse() {
    var data: ApiAddress? = null

    override suspend fun transform(): AddressResponse {
        val response = AddressResponse()
        // The Address is created even when data is null, so the caller still gets a non-null
        // Address whose copied fields are all null.
        response.data = Address()
        response.data?.id = data?.id
        response.data?.firstName = data?.firstName
        response.data?.lastName = data?.lastName
        response.data?.street = data?.street
        response.data?.streetNo = data?.streetNo
        response.data?.city = data?.city
        response.data?.state = data?.state
        response.data?.zipCode = data?.zipCode
        response.data?.areaCode = data?.areaCode
        response.data?.countryCode = data?.countryCode
        response.data?.doorBell = data?.doorBell
        response.data?.floor = data?.floor
        response.data?.phone = data?.phone
        response.data?.isDefault = data?.isDefault
        response.data?.deliveryComments = data?.deliveryComments
        // The default address starts out selected
        response.data?.isSelected = data?.isDefault ?: false
        // Runs only after every field is set, so the inherited step receives the completed
        // response.
        super.transform(response)
        return response
    }
}
