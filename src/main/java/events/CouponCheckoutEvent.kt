package events

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse

/**
 * Sticky hand-off of the checkout after a coupon was applied; read by CheckoutFragment.
 */
class CouponCheckoutEvent(val response: KmmUserCheckoutResponse?)
