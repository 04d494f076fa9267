/*
 * Serializable rating response for one sku, with the nested rating flattened by getters.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmReevooRatingsInfoResponse {

    val rating: KmmReevooRating? = null
    val sku: String? = null

    /**
     * Null when rating or its product is missing; having no backing field, it is not serialized.
     */
    val reviews: Int?
        get() = rating?.product?.count

    val ratingValue: Double?
        get() = rating?.rating
}
