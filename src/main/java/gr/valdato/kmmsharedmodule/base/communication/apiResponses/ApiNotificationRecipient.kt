/*
 * Serializable recipient holding a nullable customer id, null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiNotificationRecipient {
    var customerId: String? = null
}
