/*
 * Serializable wrapper for one nullable string, left null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiNotificationDefaultAction {
    var value: String? = null
}
