/*
 * Decodes a paged notifications API reply and maps it to the domain model. transform copies the
 * page counters and converts the raw list through transformNotifications. It then passes the
 * result to the base transform. Each notification gets a millisecond timestamp, a customer id that
 * falls back to "Guest", and the default action's value as its deeplink.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmNotificationModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmNotificationsResponse
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
public class KmmApiNotificationsResponse() : KmmApiBaseResponse() {
	
	public var pageNumber: Int? = null
	public var totalPages: Int? = null
	public var data: ArrayList<ApiNotificationModel>? = null
	
	/**
	 * A null or empty input gives an empty list, never null, and the input order is kept.
	 */
	private fun transformNotifications(notifications: ArrayList<ApiNotificationModel>?): List<KmmNotificationModel> {
		val resNotifications = ArrayList<KmmNotificationModel>()
		
		if (!notifications.isNullOrEmpty()) {
			notifications.forEach { appNotification ->
				val notification = KmmNotificationModel()
				notification.id = appNotification.eventId
				// Both branches scale by 1000, e.g. 1700 becomes 1700000; a missing createdAt
				// falls back to the current time, so every notification gets a timestamp.
				notification.createdAt = if (appNotification.createdAt != null) {
					// Instant.parse expects an ISO-8601 instant and throws on a malformed string;
					// epochSeconds drops the fraction, so the last three digits are always zero.
					Instant.parse(appNotification.createdAt!!).epochSeconds * 1000
				} else {
					Clock.System.now().epochSeconds * 1000
				}
				// A missing recipient and a missing customerId both give "Guest".
				notification.customerId = appNotification.recipient?.customerId ?: "Guest"
				notification.title = appNotification.title
				notification.message = appNotification.message
				notification.deeplik = appNotification.defaultAction?.value
				
				resNotifications.add(notification)
			}
		}
		
		return resNotifications
	}
	
	override suspend fun transform(): KmmNotificationsResponse =
		KmmNotificationsResponse().also {
			it.pageNumber = pageNumber
			it.totalPages = totalPages
			it.data = transformNotifications(data)
			// The base transform(it) runs last, after the page counters and the notification list
			// are set.
			super.transform(it)
		}
}
