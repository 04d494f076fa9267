/*
 * Serializable checkout voucher record whose nullable properties stay null when absent from
 * decoded input.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutVoucher {
    var id: String? = null
    var code: String? = null
    var name: String? = null
    var amount: Int? = null
}
