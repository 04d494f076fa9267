/*
 * Serializable coupon record whose end and creation times are held as epoch milliseconds. The
 * redeemed flag and end date drive the inactive checks, and the two mutable description flags
 * default to false, so callers may leave them out.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import kotlinx.serialization.Serializable

@Serializable
data class KmmECouponModel(
    val redeemed: Boolean,
    val id: String,
    val couponGroupId: String?,
    val campaignId: Int,
    var campaignName: String?,
    var campaignDescription: String?,
    val couponCode: String?,
    val couponCodeEndDate: Long?,     //timestamp * 1000L
    val createdAt: Long,              //timestamp * 1000L
    val publicStatus: PublicCouponStatus?,
    var openDescription: Boolean = false,
    var canOpenDescription: Boolean = false
)
