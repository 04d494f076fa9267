/*
 * Closed set of states for the notifications screen: not started, waiting on a request, a page of
 * KmmNotificationModel items, or an error carrying KmmErrorWrapperModel details.
 */
package gr.valdato.kmmsharedmodule.base.logic.notifications

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmNotificationModel

sealed class NotificationsState {
    object InitialState : NotificationsState()
    object LoadingState : NotificationsState()
    data class DataState(val notifications: List<KmmNotificationModel>) : NotificationsState()
    data class ErrorState(val data: KmmErrorWrapperModel) : NotificationsState()
}
