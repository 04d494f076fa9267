/*
 * Serializable checkout voucher; each nullable field stays null when its JSON key is absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutVoucher {
    var id: String? = null
    var code: String? = null
    var name: String? = null
    var amount: Int? = null
}
