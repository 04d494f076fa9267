package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.AddressesResponse

import kotlinx.serialization.Serializable

@Serializable
open class ApiAddressesResponse : KmmApiBaseResponse() {
    var data: ArrayList<ApiAddress>? = arrayListOf()

    override suspend fun transform(): AddressesResponse {
        // A null data yields an empty list rather than null, and three API addresses give three
        // Address objects in the same order.
        val list: ArrayList<Address> = data?.mapTo(ArrayList()) { it.toDomainModel() } ?: arrayListOf()
        val response = AddressesResponse()
        response.addressList = list
        super.transform(response)
        return response
    }

    /**
     * Because this is a member extension, it can be called only where an ApiAddressesResponse is
     * the receiver in scope, such as inside this class or a subclass.
     */
    fun ApiAddress.toDomainModel(): Address {
        val address = Address()
        address.id = id
        address.firstName = firstName
        address.lastName = lastName
        address.street = street
        address.streetNo = streetNo
        address.city = city
        address.state = state
        address.zipCode = zipCode
        address.areaCode = areaCode
        address.countryCode = countryCode
        address.doorBell = doorBell
        address.floor = floor
        address.phone = phone
        address.isDefault = isDefault
        address.deliveryComments = deliveryComments
        // The default address starts out selected
        address.isSelected = isDefault ?: false
        return address
    }
}
