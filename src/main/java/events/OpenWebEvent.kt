package events

/**
 * Asks MainActivity to open [link] in the web screen.
 */
class OpenWebEvent(val link: String?)
