/*
 * Serializable brand of a favorite product, where id, name and value default to null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiFavoriteProductBrand(
    var id: String? = null,
    var name: String? = null,
    var value: String? = null)
