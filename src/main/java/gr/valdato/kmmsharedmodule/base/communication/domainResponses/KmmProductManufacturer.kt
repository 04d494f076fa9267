/*
 * Decodes a manufacturer entry's id, brandId, title and value; any missing field stays null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmProductManufacturer(
    var id: String? = null,
    var brandId: String? = null,
    var title: String? = null,
    var value: String? = null,
)
