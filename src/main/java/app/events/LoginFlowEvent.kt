package app.events

/**
 * Sticky: the login screen was opened from home.
 */
class LoginFlowEvent
