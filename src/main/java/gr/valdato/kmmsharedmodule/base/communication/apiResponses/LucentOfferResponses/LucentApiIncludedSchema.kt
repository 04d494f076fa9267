/*
 * Serializable id and schema pair; either stays null when absent from input.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class LucentApiIncludedSchema {

    var id: String? = null
    var schema: String? = null
}
