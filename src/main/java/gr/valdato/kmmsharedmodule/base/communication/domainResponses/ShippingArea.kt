/*
 * Serializable shipping area whose state field nests a state, which in turn nests its country.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class ShippingArea {
    var id: Long? = null
    var name: String? = null
    var code: String? = null
    var zipCode: String? = null
    var state: ShippingAreaState? = null
    /**
     * Skipped by serialization, so a decoded area always starts unselected.
     */
    @Transient
    var selected : Boolean = false
}
