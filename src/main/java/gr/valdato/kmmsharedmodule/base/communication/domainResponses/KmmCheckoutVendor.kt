/*
 * Serializable checkout vendor record; every property is nullable and defaults to null, so any
 * field missing from decoded input stays null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.Rating
import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutVendor {
    var id: String? = null
    var name: String? = null
    var rating: Rating? = null
    var memberSince: String? = null
    var cyprusShipping: Boolean? = null
}
