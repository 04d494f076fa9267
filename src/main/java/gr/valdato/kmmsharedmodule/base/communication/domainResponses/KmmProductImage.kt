/*
 * Holds a product image's filename and url; absent fields decode as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmProductImage(
    var filename: String? = null,
    var url: String? = null,
)
