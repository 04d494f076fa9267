/*
 * Serializable model holding texts, an image, a colour and a nested action model; all fields are
 * nullable with null defaults, so any absent JSON key decodes as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiRADSegmentModel {
    var id:                   String?               = null
    var image:                LucentApiImage?       = null
    /**
     * Kept as a raw string; no colour parsing or checking happens here.
     */
    var backgroundHex:        String?               = null
    var ctaText:              String?               = null
    var holdText:             String?               = null
    var title:                String?               = null
    var description:          String?               = null
    var ctaAction:            KmmApiStoryCTAModel?  = null
}
