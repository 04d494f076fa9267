package app.events

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse

/**
 * Hand-off of an order to the cancel-order screen.
 */
class OrderContent(val orderNumber: String?, val orderResponse: KmmGetSpecificUserOrderResponse?)
