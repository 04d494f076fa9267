/*
 * Serializable record of nullable title, description and keywords strings, each null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiProductMeta {
    var title: String? = null
    var description: String? = null
    var keywords: String? = null
}
