/*
 * Serializable error response holding a nullable list of ApiSingleError entries.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class ApiErrorModel {
    var errors: ArrayList<ApiSingleError>? = null
}
