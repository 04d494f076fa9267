package events

/**
 * Asks MainActivity to open the avatar picker.
 */
class AvatarEditEvent
