package events

/**
 * Sticky: the login screen was opened from the cart.
 */
class LoginRequestEvent(val fromCart: Boolean)
