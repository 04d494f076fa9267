/*
 * Carries device and app details as nullable strings for kotlinx.serialization; every field starts
 * null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
class KmmApiPlatformDetails {
    var installationId: String? = null
    var platform: String? = null
    var osVersion: String? = null
    var deviceModel: String? = null
    var appVersion: String? = null
    /**
     * Without a SerialName, this is serialized under the all-lowercase key notificationtoken.
     */
    var notificationtoken: String? = null
    var isRooted: String? = null
}
