/*
 * Serializable cart option that KmmApiCartLeaf uses for its selected entry and for each available
 * entry; null defaults make every key optional.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCartSelected {
    var originalValue: String? = null
    var attribute: String? = null
    var displayValue: String? = null
    var mapType: String? = null
    var id: String? = null
    var vendorId: String? = null
    var quantity: Int? = null
}
