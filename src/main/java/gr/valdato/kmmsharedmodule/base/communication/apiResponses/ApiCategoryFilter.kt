/*
 * Holds one category filter decoded by kotlinx.serialization; every field is nullable with a null
 * default, so any key missing from the JSON stays null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCategoryFilter {
    var name: String? = null
    var id: String? = null
    var featureName: String? = null
    var featureInternalName: String? = null
    var position: Int? = null
    var roundTo: Float? = null
    var displayCount: Int? = null
    var featureStyle: String? = null
    var filterStyle: String? = null
    var prefix: String? = null
    var suffix: String? = null
}
