/*
 * Implemented by the coupon view; CouponViewModel's state setter calls it on every assignment.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

interface ICouponViewModel {
    fun updateCouponViewState(state: CouponState)
}
