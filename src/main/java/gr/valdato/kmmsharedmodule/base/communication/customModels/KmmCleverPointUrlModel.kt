/*
 * Serializable holder for a map point URL whose point type is recomputed from that URL on every
 * read, by substring match against the enum values.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import gr.valdato.kmmsharedmodule.base.logic.modifyAddress.ModifyAddressHtmlMapUrlTypeEnum
import kotlinx.serialization.Serializable

@Serializable
class KmmCleverPointUrlModel() {
    var cleverPointURL: String? = null
        get() = field
        set(value) {
            field = value
        }

    // Derived from the URL on read; the setter only stores the backing field.
    var pointTypeEnum: ModifyAddressHtmlMapUrlTypeEnum? = null
        get() {
            // CleverPoints is tested first, so a URL containing both values maps to it; a null URL
            // gives null.
            if (cleverPointURL?.contains(ModifyAddressHtmlMapUrlTypeEnum.CleverPoints.value) == true) {
                return ModifyAddressHtmlMapUrlTypeEnum.CleverPoints
            }
            if (cleverPointURL?.contains(ModifyAddressHtmlMapUrlTypeEnum.BoxNow.value) == true) {
                return ModifyAddressHtmlMapUrlTypeEnum.BoxNow
            }
            return null
        }
}
