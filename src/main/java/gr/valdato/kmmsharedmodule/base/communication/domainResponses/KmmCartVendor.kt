/*
 * Serializable vendor record; id, name and Rating default to null, so decoded input may omit any
 * of them.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.Rating
import kotlinx.serialization.Serializable

@Serializable
class KmmCartVendor(){
    var id : String? = null
    var name: String? = null
    var rating : Rating? = null
}
