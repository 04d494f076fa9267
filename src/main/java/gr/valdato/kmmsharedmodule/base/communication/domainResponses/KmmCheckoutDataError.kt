/*
 * Serializable checkout failure detail: a raw reason string plus the affected product.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutDataError() {

    var reason : String? = null
    var product : KmmCheckoutDataProductError? = null

    /**
     * Has no backing field, so serialization skips it; it is mapped from reason on each read.
     */
    val errorReason : CheckoutProductErrorType
        get() {
            return CheckoutProductErrorType.getTypeFromStr(reason)
        }
}
