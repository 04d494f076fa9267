package events

/**
 * Asks MainActivity to open the cart.
 */
class OpenCartEvent
