package events

/**
 * Posted when a tab needs a logged-in user.
 */
class LoginRequiredEvent
