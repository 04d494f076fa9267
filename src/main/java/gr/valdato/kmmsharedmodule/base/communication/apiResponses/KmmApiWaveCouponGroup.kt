/*
 * Decoded JSON shape for a coupon group.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
data class KmmApiWaveCouponGroup(
    val name: String? = null,
    val description: String? = null,
    val redemptionSeasonality: Seasonality? = null
)
