package events

/**
 * Posted when the favourites list is left for the main screen.
 */
class BackToMainEvent
