package gr.valdato.kmmsharedmodule.base.logic.notifications

/**
 * Delegate that receives the tab notification states
 */
interface ITabNotificationsViewModel {
    /**
     * Called on every assignment to TabNotificationsViewModel.state, even when the value repeats.
     */
    fun updateNotificationsState(state: TabNotificationsState)
}
