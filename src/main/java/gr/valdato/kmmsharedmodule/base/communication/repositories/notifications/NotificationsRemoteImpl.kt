/*
 * Fetches one page of push notification history over HTTP through the shared RestClient. The
 * response body is decoded into KmmApiNotificationsResponse.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.notifications

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiNotificationsResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

class NotificationsRemoteImpl : NotificationsRemote {

    override suspend fun getNotifications(pageNumber: Int): KmmApiNotificationsResponse {
        // The path goes through constructProxyURL. pageSize is fixed at NOTIFICATION_PAGE_SIZE
        // (50); only pageNumber changes between calls.
        return RestClient.baseHttpClientForWave.get(RestClient.constructProxyURL("/auth/api/v1/notifications/history")) {
            parameter("deliveryMethod", "PUSH")
            parameter("pageNumber", pageNumber)
            parameter("pageSize", NOTIFICATION_PAGE_SIZE)
        }.body()
    }

}
