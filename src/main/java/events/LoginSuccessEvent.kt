package events

/**
 * Posted after a login or a session refresh.
 */
class LoginSuccessEvent
