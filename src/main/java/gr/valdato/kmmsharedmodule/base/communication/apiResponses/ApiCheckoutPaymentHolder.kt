/*
 * Serializable record for one checkout payment choice; every field defaults to null, so keys
 * missing from decoded input stay null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutPaymentHolder {
    var id: String ?= null
    var name: String? = null
    var description: String? = null
    var image: String? = null
    var installments: Int? = null
    var installmentAmount: Int? = null
    var interest: Int? = null
    var fee: Int? = null
    var isVirtualFee: Boolean? = null
}
