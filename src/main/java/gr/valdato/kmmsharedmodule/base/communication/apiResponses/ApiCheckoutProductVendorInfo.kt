/*
 * Serializable vendor summary whose fields all start null and are only filled by assignment.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutProductVendorInfo {
    constructor()
    var id : String? = null
    var rating : Rating? = null
    var name : String? = null
    var memberSince : String? = null
    /**
     * Null is kept apart from false here.
     */
    var cyprusShipping : Boolean? = null

}
