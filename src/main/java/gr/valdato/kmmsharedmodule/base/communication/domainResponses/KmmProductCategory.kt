/*
 * Holds a category's id, name and path as nullable, serializable fields defaulting to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmProductCategory(var id: Int? = null,
                         var name: String? = null,
                         var path: String? = null)
