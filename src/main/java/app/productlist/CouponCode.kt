/*
 * Wraps an optional coupon code that outside code can only read.
 */
package app.productlist

class CouponCode(private var couponCode: String? = null) {

    fun getCouponCode(): String? {
        return couponCode
    }

}
