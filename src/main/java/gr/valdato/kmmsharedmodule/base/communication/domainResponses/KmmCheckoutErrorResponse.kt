/*
 * Serializable response extending KmmBaseResponse with a nullable data field, preset to a
 * default-constructed KmmCheckoutErrorModel.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutErrorResponse : KmmBaseResponse() {
    var data: KmmCheckoutErrorModel? = KmmCheckoutErrorModel()
}
