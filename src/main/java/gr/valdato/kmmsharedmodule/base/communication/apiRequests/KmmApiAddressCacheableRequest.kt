/*
 * Extends the address request with city, state and zip code and converts it in two ways.
 * toApiRequest builds a plain KmmApiAddressRequest, and toCacheableAddress builds an ApiAddress
 * with a freshly generated id. Each conversion returns a new object.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddress
import kotlinx.serialization.Serializable
import kotlin.random.Random

@Serializable
class KmmApiAddressCacheableRequest : KmmApiAddressRequest() {
    /**
     * Of these three fields, city and zipCode are read only by toCacheableAddress.
     */
    var city: String? = null
    var state: String? = null
    var zipCode: String? = null

    /**
     * Copies name, street, street number, country, area code, doorbell, floor, phone, default flag
     * and delivery comments into a new request.
     */
    fun toApiRequest() : KmmApiAddressRequest{
        val addressRequest = KmmApiAddressRequest();
        addressRequest.firstName = this.firstName;
        addressRequest.lastName = this.lastName;
        addressRequest.street = this.street;
        addressRequest.streetNo = this.streetNo;
        addressRequest.countryCode = this.countryCode;
        state = this.state;
        addressRequest.areaCode = this.areaCode;
        addressRequest.doorBell = this.doorBell;
        addressRequest.floor = this.floor;
        addressRequest.phone = this.phone;
        addressRequest.isDefault = this.isDefault;
        addressRequest.deliveryComments = this.deliveryComments;

        return addressRequest;
    }

    /**
     * Copies the same fields as toApiRequest, plus city, state and zip code, into a new
     * ApiAddress.
     */
    fun toCacheableAddress() : ApiAddress{
        //implement with id = random generated string
        val apiAddress = ApiAddress();
        // The id is the decimal string of a random Long in [0, Long.MAX_VALUE), drawn on each
        // call, so two conversions of the same request get independently drawn ids.
        apiAddress.id = Random.nextLong(0L, Long.MAX_VALUE).toString();
        apiAddress.firstName = this.firstName;
        apiAddress.lastName = this.lastName;
        apiAddress.phone = this.phone;
        apiAddress.street = this.street;
        apiAddress.streetNo = this.streetNo;
        apiAddress.areaCode = this.areaCode;
        apiAddress.countryCode = this.countryCode;
        apiAddress.city = this.city;
        apiAddress.state = this.state;
        apiAddress.zipCode = this.zipCode;
        apiAddress.doorBell = this.doorBell;
        apiAddress.floor = this.floor;
        apiAddress.phone = this.phone;
        apiAddress.isDefault = this.isDefault;
        apiAddress.deliveryComments = this.deliveryComments;

        return apiAddress;
    }
}
