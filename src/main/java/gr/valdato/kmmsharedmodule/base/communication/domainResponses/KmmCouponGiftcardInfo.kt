/*
 * Serializable data holder whose four fields all start as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCouponGiftcardInfo {
    var id: String? = null
    var code: String? = null
    var name: String? = null
    var amount: Int? = null
}
