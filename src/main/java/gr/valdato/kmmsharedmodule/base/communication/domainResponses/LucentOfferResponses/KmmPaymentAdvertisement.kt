/*
 * Serializable payment promotion made of optional promo text, image URL, text color and background
 * color, each null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmPaymentAdvertisement {
    var promoText: String? = null
    var imageUrl: String? = null
    var textColor: String? = null
    var bgColor: String? = null
}
