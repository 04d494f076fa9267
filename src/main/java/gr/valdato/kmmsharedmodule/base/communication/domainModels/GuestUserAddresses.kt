/*
 * Keeps a guest's addresses in the inherited data list and stores them as a JSON array under a
 * single settings key. readFromSettings loads that array into data, saveToSettings writes data
 * back, and resetData clears both. Writes use the local Json instance, while reads use
 * RestClient.json. Each operation catches exceptions and only prints them, so a failed read leaves
 * data unchanged.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddress
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddressesResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import com.russhwolf.settings.Settings

private const val GUEST_USER_ADDRESSES: String = "GUEST_USER_ADDRESSES"

@Serializable
object GuestUserAddresses : ApiAddressesResponse() {

    /**
     * encodeDefaults writes default-valued fields too, and ignoreUnknownKeys lets stored JSON
     * carry extra fields without failing.
     */
    private val json = Json {
        prettyPrint = false
        encodeDefaults = true
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        useAlternativeNames = true
    }


    /**
     * Always reports success, whatever data holds.
     */
    override fun isSuccessful(): Boolean = true

    /**
     * Empties data in memory and writes an empty list instead of removing the key.
     */
    fun resetData() {
        // Memory is cleared before the write, so data stays empty even if storing fails.
        data = arrayListOf()
        try {
            Settings()
                .putString(
                    GUEST_USER_ADDRESSES,
                    json.encodeToString(arrayListOf<ApiAddress>())
                )
        } catch (ex: Exception) {
            print(ex)
        }
    }

    fun readFromSettings() {
        try {
            // A missing key yields "[]", so a first read gives an empty list.
            val jsonAddressesList = Settings().getString(
                GUEST_USER_ADDRESSES,
                "[]"
            )
            // The target type is nullable, so a stored JSON null sets data to null.
            val addressesList = RestClient.json.decodeFromString<ArrayList<ApiAddress>?>(
                jsonAddressesList
            )
            this.data = addressesList
        } catch (ex: Exception) {
            print(ex)
        }
    }


    fun saveToSettings() {
        try {
            Settings()
                .putString(
                    GUEST_USER_ADDRESSES,
                    json.encodeToString(this.data)
                )
        } catch (ex: Exception) {
            print(ex)
        }
    }
}
