/*
 * Serializable record of one checkout payment option; every property is nullable and defaults to
 * null, so fields absent from input deserialize as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutPaymentHolder {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var image: String? = null
    var installments: Int? = null
    var installmentAmount: Int? = null
    var interest: Int? = null
    var fee: Int? = null
    var isVirtualFee: Boolean? = null
}
