/*
 * Serializable checkout gift card whose nullable fields default to null, so keys missing from
 * decoded input stay null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutGiftcard {
    var id : String? = null
    var code: String? = null
    var name: String? = null
    var amount: Int? = null
}
