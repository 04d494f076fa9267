/*
 * Serializable rating model; score and product stay null when the payload omits them.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmReevooRating {
    val rating: Double? = null
    val product: KmmReevooRatingProduct? = null

}
