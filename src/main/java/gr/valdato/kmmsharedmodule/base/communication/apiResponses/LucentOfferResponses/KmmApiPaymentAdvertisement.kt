/*
 * Serializable payment promotion; every field is nullable and defaults to null, so absent JSON
 * keys decode as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiPaymentAdvertisement {
    var promoText: String? = null
    var image: LucentApiImage? = null
    var textColor: String? = null
    var bgColor: String? = null
}
