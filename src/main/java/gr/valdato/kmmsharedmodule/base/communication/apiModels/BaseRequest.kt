/*
 * Serializable request body whose name, salary and age are all mutable, nullable strings.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiModels

import kotlinx.serialization.Serializable

@Serializable
data class BaseRequest(
    var name: String?,
    var salary: String?,
    var age: String?
)
