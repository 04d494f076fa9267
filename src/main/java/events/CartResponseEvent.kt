package events

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse

/**
 * Sticky hand-off of the cart after a coupon or gift card was applied; read by CartFragment.
 */
class CartResponseEvent(val response: KmmGetCartResponse?)
