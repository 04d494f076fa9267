/*
 * Gift card parsed from checkout API data; each field stays null when the payload omits it.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutGiftCard {
    var id: String? = null
    var code: String? = null
    var name: String? = null
    var amount: Int? = null
}
