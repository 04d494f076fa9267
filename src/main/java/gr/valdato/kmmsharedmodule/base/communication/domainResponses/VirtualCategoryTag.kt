/*
 * Serializable pair of a nullable Int id and a nullable String name.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class VirtualCategoryTag(
    var id: Int? = null,

    var name: String? = null
)
