/*
 * Holds a cart brand as a kotlinx-serializable record whose nullable fields stay null when absent
 * from input.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCartBrand {
    var id: String? = null
    var name: String? = null
    var value: String? = null
}
