package app.events

/**
 * The session changed (login, logout, token).
 */
class SessionChangedEvent
