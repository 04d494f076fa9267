/*
 * Holds the sections of an offers screen and keeps a copy as JSON in key-value storage under the
 * TAG key. saveResponse encodes the current instance and writes it there, loadCachedResponse reads
 * it back, and resetData replaces it with "{}". Each one catches exceptions and prints them, so
 * loading gives a new empty instance instead of throwing.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import com.russhwolf.settings.Settings

@Serializable
class KmmLucentSectionsResponse : KmmBaseResponse() {
    var seasonalBanner: KmmSeasonalOfferModel? = null
    var exploreCategories: KmmExploreCategoriesModel? = null
    var categorySections: ArrayList<KmmCategorySectionModel>? = null
    var paymentAdvertisement: KmmPaymentAdvertisement? = null

    companion object {
        /**
         * ignoreUnknownKeys and coerceInputValues let cached JSON with extra or mismatched fields
         * still decode, and encodeDefaults writes null fields out explicitly.
         */
        val json: Json = Json {
            prettyPrint = false
            encodeDefaults = true
            isLenient = true
            ignoreUnknownKeys = true
            coerceInputValues = true
            useAlternativeNames = true
        }

        const val TAG = "KmmLucentSectionsResponse"

        fun loadCachedResponse(): KmmLucentSectionsResponse {
            return try {
                val storage = Settings()
                // A missing key falls back to "{}", the same text resetData stores.
                val str = storage?.getString(TAG, "{}")
                if (str != null) {
                    json.decodeFromString(KmmLucentSectionsResponse.serializer(), str)
                } else KmmLucentSectionsResponse()
            } catch (e: Exception) {
                print(e)
                KmmLucentSectionsResponse()
            }
        }

        fun resetData() {
            try {
                val storage = Settings()
                storage.putString(TAG, "{}")
            } catch (e: Exception) {
                print(e)
            }
        }
    }

    fun saveResponse() {
        try {
            val storage = Settings()
            val str = json.encodeToString(this)
            storage.putString(TAG, str)
        } catch (e: Exception) {
            print(e)
        }
    }
}
