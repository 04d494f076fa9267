/*
 * Serializable image reference for a product, with an optional URL and file name.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class ProductImage {
    constructor()
    var url: String? = null
    var fileName: String? = null
}
