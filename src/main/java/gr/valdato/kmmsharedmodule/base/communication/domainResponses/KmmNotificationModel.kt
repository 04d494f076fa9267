/*
 * Serializable notification record whose fields all default to null, so kotlinx.serialization
 * treats each as optional and leaves missing keys null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmNotificationModel {
    var customerId: String? = null
    var id: String? = null
    var title: String? = null
    var message: String? = null
    var createdAt: Long? = null
    var deeplik: String? = null
}
