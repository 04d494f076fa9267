/*
 * Serializable product page metadata, with optional title, description and keywords text that stay
 * null until set.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class ProductMeta {
    constructor()
    var title: String? = null
    var description: String? = null
    var keywords: String? = null
}
