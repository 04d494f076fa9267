/*
 * Extensions that test a coupon's end date against the system clock, and map API wave coupon data
 * into the domain model with millisecond timestamps.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiWaveCouponData

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

// Δευτερόλεπτα -> Μιλι
const val THOUSAND = 1000
/**
 * Also converted to Int for campaignId, so every mapped coupon gets campaign 0.
 */
private const val ZERO = 0L

/**
 * An end date equal to the current instant already counts as past, while a null receiver or a
 * missing end date yields false.
 */
fun KmmECouponModel?.isDateBeforeNow() : Boolean =
    this?.couponCodeEndDate?.let {
        (Instant.fromEpochMilliseconds(it).compareTo(Clock.System.now()) <= 0)
    } ?: false

/**
 * A null receiver gives false on both sides, so it is never inactive.
 */
fun KmmECouponModel?.isInactive() : Boolean =
    isDateBeforeNow() || this?.redeemed == true

/**
 * A missing end date becomes null and a missing creation date becomes 0; for example, a parsed value of 5
 * becomes 5000.
 */
fun KmmApiWaveCouponData.toECouponLocal() : KmmECouponModel =
    KmmECouponModel(
        redeemed = redemptionLimitsReached,
        id = coupon?.couponCode ?: "",
        couponGroupId = couponGroupId,
        campaignId = ZERO.toInt(),
        campaignName = coupon?.couponGroup?.name,
        campaignDescription = coupon?.couponGroup?.description,
        couponCode = coupon?.couponCode,
        couponCodeEndDate = coupon?.couponGroup?.redemptionSeasonality?.interval?.endsAt?.let {
            // Throws if the string is not ISO-8601, and any sub-second part is dropped, so
            // 12:00:00.750Z ends in 000 milliseconds.
            Instant.parse(
                it
            ).epochSeconds.times(THOUSAND)
        },
        createdAt = createdAt?.epochSeconds?.times(THOUSAND) ?: ZERO,
        publicStatus = PublicCouponStatus.getEnumFromString(null)
    )
