package events

/**
 * Deep link to a web page.
 */
class WeblinkEvent(val url: String?)
