package events

/**
 * Sticky: the login screen opens for a new user ([isWelcome]).
 */
class WelcomeEvent(val isWelcome: Boolean)
