/*
 * Extends KmmSingleError with optional checkout-specific detail carried in data.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutError : KmmSingleError() {
    var data: KmmCheckoutDataError? = null
}
