/*
 * Three display modes for the cart's coupon or gift card field.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

enum class CartCouponVisibilityEnum {
    FILLED,
    EMPTY,
    HIDDEN
}
