package events

/**
 * Asks MainActivity to show the home tab.
 */
class GoHomeEvent
