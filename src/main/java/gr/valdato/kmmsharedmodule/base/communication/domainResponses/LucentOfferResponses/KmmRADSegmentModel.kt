/*
 * Serializable story segment made of optional media URL, title, description, button texts and a
 * nested call-to-action model, each null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmRADSegmentModel(
    var imageUrl: String? = null,
    var title: String? = null,
    var description: String? = null,
    var ctaText: String? = null,
    var holdText: String? = null,
    var ctaAction: RADStoryCTAModel? = null
) {
    companion object {
        const val serialVersionUID = 2L
    }

    /**
     * True only when imageUrl is non-null and ends in ".mp4"; matching is case-sensitive, so
     * "clip.MP4" gives false. The local copy lets the null check smart-cast the mutable property.
     */
    fun isVideo(): Boolean {
        val url = imageUrl
        return url != null && url.endsWith(".mp4")
    }
}
