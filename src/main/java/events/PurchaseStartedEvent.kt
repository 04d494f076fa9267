package events

/**
 * Checkout was started from the cart.
 */
class PurchaseStartedEvent
