package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddress
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddressesResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import xl.a_2

/**
 * The address list is stored as JSON text under this one key for reset, read and save.
 */
private const val GUEST_USER_ADDRESSES: String = "GUEST_USER_ADDRESSES"

@Serializable
object GuestUserAddresses : ApiAddressesResponse() {

    private val json = Json {
        k(false)
        g(true)
        i(true)
        h(true)
        e(true)
        l(true)
    }


    /**
     * Always true, whatever data holds.
     */
    override val isSuccessful: Boolean
        get() = true

    /**
     * Writes an empty list instead of removing the key.
     */
    fun resetData() {
        try {
            a_2.a()
                .b(
                    GUEST_USER_ADDRESSES,
                    json.encodeToString(arrayListOf<ApiAddress>())
                )
        } catch (ex: Exception) {
            print(ex)
        }
    }

    fun readFromSettings() {
        try {
            val jsonAddressesList = a_2.a().g(
                GUEST_USER_ADDRESSES,
                "{}"
            )
            // Reads decode with RestClient.json while writes encode with the local json, so both
            // settings must stay compatible with the stored text.
            val addressesList = RestClient.json.decodeFromString<ArrayList<ApiAddress>?>(
                jsonAddressesList
            )
            // Reached only if decoding succeeds. On any exception, data keeps its previous value
            // and the error is only printed.
            this.data = addressesList
        } catch (ex: Exception) {
            print(ex)
        }
    }


    fun saveToSettings() {
        try {
            a_2.a()
                .b(
                    GUEST_USER_ADDRESSES,
                    json.encodeToString(this.data)
                )
        } catch (ex: Exception) {
            print(ex)
        }
    }
}
