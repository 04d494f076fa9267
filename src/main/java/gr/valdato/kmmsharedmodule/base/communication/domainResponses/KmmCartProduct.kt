/*
 * Serializable cart product record whose fields all have defaults, so keys missing from input can
 * still be decoded, plus a companion helper that watches the stored cart item count.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable
import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsListener

@Serializable
class KmmCartProduct {

    companion object{

        // Observes the cart item count; null when the database cannot be observed.
        fun getDBDelegate(
            productsCount: (Int?) -> Unit
        ): SettingsListener? {

            val database = Settings()
            val key = "CART_ITEMS"
            // The safe cast returns null when the platform settings are not observable; the
            // callback gets null when CART_ITEMS is absent.
            return (database as? ObservableSettings)?.addIntOrNullListener(key) { productsCount(it) }
        }
    }

    var cartId: String? = null
    var name: String? = null
    var productId: String? = null
    var masterProductId: String? = null
    var quantity: Int? = null
    var price: Int? = null
    var listPrice: Int? = null
    var brand: KmmCartBrand? = null
    var images: ArrayList<KmmProductImage>? = null
    var category: KmmCartCategory? = null
    var vendor: KmmCartVendor? = null
    var memberSince: String? = null
    var cyprusShipping: Boolean? = null
    /**
     * The only non-nullable field; it is false when absent from input.
     */
    var isFavorite: Boolean = false
    var adultContent: Boolean? = null
    var leaf: KmmCartLeaf? = null
}
