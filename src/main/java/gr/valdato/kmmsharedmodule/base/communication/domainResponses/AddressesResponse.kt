package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class AddressesResponse : KmmBaseResponse() {
    var addressList: ArrayList<Address>? = arrayListOf()

    fun getDefaultAddress(): Address? {
        // Returning early on null or empty means the !! and first() below cannot throw.
        if (addressList.isNullOrEmpty()) return null
        // Prefer the address flagged as default, otherwise fall back to the first one
        return addressList?.firstOrNull { it.isDefault == true } ?: addressList!!.first()
    }
}
