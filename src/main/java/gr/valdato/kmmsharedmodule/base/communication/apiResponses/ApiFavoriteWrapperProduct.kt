/*
 * Serializable wrapper that nests one favorite product under a product key, which stays null when
 * missing.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiFavoriteWrapperProduct {
    var product: ApiFavoriteProduct? = null
}
