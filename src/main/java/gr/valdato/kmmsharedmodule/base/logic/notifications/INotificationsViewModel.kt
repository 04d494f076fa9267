/*
 * Callback contract through which the notifications screen receives each new NotificationsState.
 */
package gr.valdato.kmmsharedmodule.base.logic.notifications

interface INotificationsViewModel {
    fun updateNotificationsState(state: NotificationsState)
}
