/*
 * Serializable vendor details response extending KmmBaseResponse, with a data payload that stays
 * null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmVendorDetailsResponse : KmmBaseResponse() {
    var data: KmmVendorDetailsResponseData? = null
}
