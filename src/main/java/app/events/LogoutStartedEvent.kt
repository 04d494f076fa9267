package app.events

/**
 * A logout started.
 */
class LogoutStartedEvent
