/*
 * Serializable notification payload nesting recipient and default-action objects; every field is
 * nullable and stays null when missing from input.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiNotificationModel {
    var recipient: ApiNotificationRecipient? = null
    var eventId: String? = null
    var title: String? = null
    var message: String? = null
    var createdAt: String? = null
    var defaultAction: ApiNotificationDefaultAction? = null
}
