/*
 * Serializable checkout product image; url and fileName default to null when missing.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutProductInfoImage {
    var url: String? = null
    var fileName: String? = null
}
