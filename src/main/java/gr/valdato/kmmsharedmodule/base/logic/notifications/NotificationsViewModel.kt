/*
 * Pages through notifications from NotificationsRepository and pushes every resulting state to a
 * weakly held delegate. init and onRefresh both start bringNextPage, which requests one page,
 * moves the paging cursor from the response and calls itself again until every page is fetched.
 */
package gr.valdato.kmmsharedmodule.base.logic.notifications

import gr.valdato.kmmsharedmodule.base.communication.repositories.notifications.NotificationsRepository
import java.lang.ref.WeakReference
import core.BaseViewModel

/**
 * ViewModel of notifications screen.
 */
class NotificationsViewModel(
    override var delegate: WeakReference<INotificationsViewModel>?,
    private var repository: NotificationsRepository = NotificationsRepository()
) : BaseViewModel<INotificationsViewModel>(), NotificationsIntents {

    var nextPage: Int = ZERO
    var totalPages: Int = ONE
    var state: NotificationsState = NotificationsState.InitialState
        set(value) {
            field = value
            delegate?.get()?.updateNotificationsState(value)
        }


    /**
     * load the next page and keep loading until the last page is reached
     */
    private fun bringNextPage() {
        // Example: with totalPages 3, pages 0, 1 and 2 are requested, and after page 2 answers
        // nextPage is 3, so the chain stops. Each page's DataState replaces the previous one, and
        // an error ends the chain.
        if (nextPage < totalPages) {
            state = NotificationsState.LoadingState
            repository.getNotifications(
                nextPage, {
                    it.pageNumber?.let { page -> nextPage = page.toInt() + 1 }
                    it.totalPages?.let { total -> totalPages = total.toInt() }
                    it.data?.let { notificationsList ->
                        state = NotificationsState.DataState(notificationsList)
                    }
                    bringNextPage()
                }, {
                    state = NotificationsState.ErrorState(it)
                }
            )
        }
    }

    override fun init() {
        bringNextPage()
    }

    override fun onRefresh() {
        // Resetting to 0 of 1 makes the first check pass, so a refresh always restarts from the
        // first page.
        nextPage = ZERO
        totalPages = ONE
        bringNextPage()
    }
}

private const val ZERO = 0

private const val ONE = 1
