/*
 * Serializable vendor id and name; missing keys decode to null through the defaults.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmProductVendor(
    var id: String? = null,
    var name: String? = null
) {

}
