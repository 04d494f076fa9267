/*
 * Serializable holder for one feature value entry, whose four strings are null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class VirtualCategoryFeatureValue {
    var equal: String? = null
    var variant: String? = null
    var featureId: String? = null
    var description: String? = null
}
