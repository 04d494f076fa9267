/*
 * Serializable holder of four nullable fields, defaulting to null: id, code and name strings and
 * an integer amount.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCouponGiftcardInfo {
    var id: String? = null

    var code: String? = null

    var name: String? = null

    var amount: Int? = null
}
