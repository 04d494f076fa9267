/*
 * Holds one coupon entry decoded from JSON, nesting the coupon and its creation Instant.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to null or false instead of failing.
 */
@Serializable
data class KmmApiWaveCouponData(
    @SerialName("id")
    val id: String? = null,
    @SerialName("couponGroupId")
    val couponGroupId: String? = null,
    @SerialName("coupon")
    val coupon: KmmApiWaveCoupon? = null,
    @SerialName("redemptionLimitsReached")
    val redemptionLimitsReached: Boolean = false,
    @SerialName("createdAt")
    val createdAt: Instant? = null
)
