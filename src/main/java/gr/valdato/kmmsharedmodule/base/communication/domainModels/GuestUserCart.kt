/*
 * Keeps a guest's cart products in the inherited products list and stores them as JSON under the
 * CART key, with the summed item quantity under CART_ITEMS. saveToSettings writes the list and
 * then recounts quantities. readFromSettings decodes the list back and marks the response
 * successful. resetData overwrites both keys but leaves the in-memory products untouched.
 * Exceptions are caught and printed.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import com.russhwolf.settings.Settings

private const val ZERO = 0

@Serializable
object GuestUserCart : KmmGetCartResponse() {

    const val CART = "CART"

    const val CART_ITEMS = "CART_ITEMS"

    private val json = Json {
        prettyPrint = false
        encodeDefaults = true
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        useAlternativeNames = true
    }


    /**
     * Counts total quantity, not distinct products: null products or null quantities add 0, so
     * quantities 2, null and 3 store 5. A null products list stores 0.
     */
    private fun countAndStoreProductsSize() {

        var totalProductsquantity = ZERO

        this.products?.forEach { p ->
            totalProductsquantity =
                totalProductsquantity.plus(p?.quantity ?: ZERO)
        }
        Settings().putInt(
            CART_ITEMS,
            totalProductsquantity
        )
    }

    fun readFromSettings() {
        try {
            val jsonCartProducts = Settings().getString(
                CART,
                json.encodeToString(arrayListOf<KmmCartProduct>())
            )
            // A missing key falls back to an encoded empty list. Null entries survive decoding.
            val cartProducts = RestClient.json.decodeFromString<MutableList<KmmCartProduct?>?>(
                jsonCartProducts
            )
            this.products = cartProducts
            // Set only after a successful decode, so a parse failure leaves isSuccessful as it
            // was.
            this.isSuccessful = true
        } catch (ex: Exception) {
            print(ex)
        }
    }

    fun resetData() {
        try {
            // CART is overwritten with an empty list and CART_ITEMS is set to 0.
            Settings().putString(
                CART,
                json.encodeToString(arrayListOf<KmmCartProduct>())
            )
            Settings().putInt(
                CART_ITEMS,
                ZERO
            )
        } catch (ex: Exception) {
            print(ex)
        }
    }

    fun saveToSettings() {
        try {
            Settings().putString(
                CART,
                json.encodeToString(this.products)
            )
            // Runs after the CART write, so CART_ITEMS changes only if the list was encoded and
            // stored.
            countAndStoreProductsSize()
        } catch (ex: Exception) {
            print(ex)
        }
    }

    /**
     * Returns this same object, so callers see later changes to its products.
     */
    fun getGuestCart(): KmmGetCartResponse {
        return this
    }
}
