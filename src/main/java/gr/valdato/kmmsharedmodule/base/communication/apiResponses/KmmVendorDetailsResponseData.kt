/*
 * Vendor details decoded with kotlinx.serialization; every field is nullable and defaults to null,
 * so absent keys stay null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmVendorDetailsResponseData {
    var description: String? = null
    var id: String? = null
    var memberSince: String? = null
    var name: String? = null
    var rating: Rating? = null
    var imageUrl: String? = null
    var legalInformation: Terms? = null
}
