package events

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel

/**
 * Sticky hand-off of the checkout model to EditShippingActivity.
 */
class CheckoutModelProvider(val checkoutModel: KmmCheckoutModel?)
