/*
 * Contract for fetching one notification page; the repository accepts the HTTP or mock
 * implementation.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.notifications

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiNotificationsResponse

interface NotificationsRemote {
    suspend fun getNotifications(pageNumber: Int): KmmApiNotificationsResponse
}
