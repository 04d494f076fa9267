/*
 * Serializable wave coupon: the JSON key "code" fills couponCode, beside an optional coupon group.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KmmApiWaveCoupon(
    @SerialName("code") val couponCode : String? = null,
    val couponGroup : KmmApiWaveCouponGroup? = null
)
