/*
 * Serializable product block whose count stays null when missing from the payload.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmReevooRatingProduct {
    val count: Int? = null

}
