package events

/**
 * The user's profile or avatar changed.
 */
class ProfileUpdatedEvent
