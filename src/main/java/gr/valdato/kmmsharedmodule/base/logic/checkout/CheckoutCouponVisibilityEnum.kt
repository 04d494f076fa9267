/*
 * Marks whether the checkout has a coupon or gift card code applied.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

enum class CheckoutCouponVisibilityEnum {
    FILLED,

    EMPTY
}
