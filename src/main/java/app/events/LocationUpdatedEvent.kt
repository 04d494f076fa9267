package app.events

/**
 * The user's location changed.
 */
class LocationUpdatedEvent
