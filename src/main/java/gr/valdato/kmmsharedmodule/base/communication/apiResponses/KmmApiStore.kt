/*
 * Serializable record of one store's location, contact details and hours; every property defaults
 * to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiStore {
    var storeSlug: String? = null
    /**
     * Longitude and latitude are separate nullables, so either can be missing alone.
     */
    var longitude: Double? = null
    var latitude: Double? = null
    var phoneNumber: String? = null
    var email: String? = null
    var address1: String? = null
    var hours: String? = null
    var city: String? = null
    var postalCode: String? = null

}
