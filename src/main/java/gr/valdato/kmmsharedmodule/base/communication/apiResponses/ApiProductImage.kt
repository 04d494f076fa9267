/*
 * Serializable image entry with a nullable url and fileName, each null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiProductImage {
    var url: String? = null
    var fileName: String? = null
}
