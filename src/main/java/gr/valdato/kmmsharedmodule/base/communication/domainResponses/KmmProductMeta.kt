/*
 * Holds a product's description and keywords; missing fields decode as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmProductMeta(
    var description: String? = null,
    var keywords: String? = null,
)
