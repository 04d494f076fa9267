package events

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse

/**
 * Posted when a coupon was applied: exactly one of the two responses is set.
 */
class CouponEvent(
    val cartResponse: KmmGetCartResponse?,
    val checkoutResponse: KmmUserCheckoutResponse?,
    val coupon: String
)
