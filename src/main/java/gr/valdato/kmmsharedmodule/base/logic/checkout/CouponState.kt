/*
 * Sealed set of coupon screen states: an error, button enablement, loading, an initial state with
 * an optional prefilled code, and a close state carrying results. Being sealed, it allows
 * exhaustive when expressions without an else branch.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse

sealed class CouponState {
    data class ErrorState(
        val data: KmmErrorWrapperModel
    ) : CouponState()

    data class EnableButtonState(
        val enable: Boolean
    ) : CouponState()

    object LoadingState : CouponState()

    data class InitialState(val code: String?) : CouponState()

    /**
     * Carries the cart or checkout response and the code back to whoever closes the screen.
     */
    data class CloseState(
        val cartResponse: KmmGetCartResponse?,
        val checkoutResponse: KmmUserCheckoutResponse?,
        val coupon: String?
    ) : CouponState()
}
