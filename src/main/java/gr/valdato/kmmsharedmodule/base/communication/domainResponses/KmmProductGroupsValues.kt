/*
 * Pairs an original value with its display value, plus attribute, map type and a nullable
 * selection flag, all defaulting to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmProductGroupsValues(
        var originalValue: String? = null,
        var attribute: String? = null,
        var mapType: String? = null,
        var displayValue: String? = null,
        var isSelected: Boolean? = null
)
