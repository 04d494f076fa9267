/*
 * Serializable checkout vendor whose nullable fields default to null; rating holds a nested Rating
 * object decoded along with it.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutVendor {
    var id: String? = null
    var name: String? = null
    var rating: Rating? = null
    var memberSince: String? = null
    var cyprusShipping: Boolean? = null
}
