/*
 * Serializable error body with nullable code and message, plus an errors list whose entries may
 * also be null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiPostDeleteFavoriteError {
    val code: Int? = null
    val errors: List<String?>? = null
    val message: String? = null
}
