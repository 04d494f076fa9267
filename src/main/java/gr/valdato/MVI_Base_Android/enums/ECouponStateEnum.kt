/*
 * Pairs each e-coupon state with a string resource for its status text and a color resource for
 * its status dot.
 */
package gr.valdato.MVI_Base_Android.enums

import gr.shopflix.mobileApp.R

enum class ECouponStateEnum(val stringResourceId: Int, val dotColor: Int) {
    ACTIVE(R.string.e_coupons_expiration_date, R.color.colorStatusPositive),
    EXPIRED(R.string.e_coupons_expired, R.color.colorGreyMedium),
    REDEEMED(R.string.e_coupons_redeemed, R.color.colorAdditional3),
    CANCELLED(R.string.e_coupons_cancelled, R.color.colorGreyMedium),
}
