/*
 * Serializable product attribute whose four string fields default to null when omitted.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class ProductAttribute(
    var name: String? = null,
    var value: String? = null,
    var icon: String? = null,
    var sku: String? = null
)
