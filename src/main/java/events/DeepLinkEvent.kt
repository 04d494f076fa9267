package events

/**
 * Asks MainActivity to handle the pending deep link.
 */
class DeepLinkEvent
