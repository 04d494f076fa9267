package events

/**
 * The user changed (login, profile save): refresh the menus and avatar.
 */
class ToggleEvent(
    val shouldShowGuestMenuItems: Boolean = false,
    val shouldSelectGuestAdded: Boolean = false
)
