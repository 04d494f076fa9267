/*
 * Serializable vendor details for a checkout product; every field is nullable and defaults to
 * null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.Rating
import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutProductVendorInfo {
    var id: String? = null
    var rating: Rating? = null
    var name: String? = null
    var memberSince: String? = null
    /**
     * A nullable Boolean, so null means the value was not given, which differs from false.
     */
    var cyprusShipping: Boolean? = null
}
