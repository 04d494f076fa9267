package events

/**
 * Deep link to the cart.
 */
class CartEvent
