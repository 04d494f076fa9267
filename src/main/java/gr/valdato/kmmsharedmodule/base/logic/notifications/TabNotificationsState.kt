/*
 * Badge states for the tab bar; cart and order badges share this one type, each with an empty
 * variant and a variant carrying a count.
 */
package gr.valdato.kmmsharedmodule.base.logic.notifications

sealed class TabNotificationsState {
    object InitialState : TabNotificationsState()
    object LoadingState : TabNotificationsState()
    object EmptyCartNotificationsState : TabNotificationsState()
    data class UpdateCartNotificationsState(val count: Int) : TabNotificationsState()
    object EmptyOrderNotificationsState : TabNotificationsState()
    data class UpdateOrderNotificationsState(val count: Int) : TabNotificationsState()
}
