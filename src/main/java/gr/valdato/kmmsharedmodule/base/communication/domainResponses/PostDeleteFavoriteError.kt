/*
 * Serializable error body whose code, error list and message are each null when missing.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class PostDeleteFavoriteError {
    val code: Int? = null
    val errors: List<String>? = null
    val message: String? = null
}
