/*
 * Serializable product shipping data; each field defaults to null, so absent keys decode without
 * error.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmProductShipping(
    var availability: KmmProductAvailability? = null,
    var cost: Int? = null,
    var originalCost: Int? = null,
    var deliveryDate: String? = null
) {
}
