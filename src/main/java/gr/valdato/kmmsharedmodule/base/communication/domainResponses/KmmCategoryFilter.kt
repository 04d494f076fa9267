/*
 * Serializable holder for one category filter's settings, with every property nullable and
 * defaulting to null, so a decoded filter can leave any of them unset.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

/**
 * Because each property has a default, kotlinx.serialization treats its key as optional when
 * decoding.
 */
@Serializable
class KmmCategoryFilter {
    var name: String? = null;
    var id: String? = null;
    var categoriesPath: String? = null;
    var companyId: Int? = null;
    var featureId: Int? = null;
    var featureName: String? = null;
    var featureInternalName: String? = null;
    var position: Int? = null;
    var fieldType: String? = null;
    var status: String? = null;
    var roundTo: Float? = null;
    var displayCount: Int? = null;
    var display: String? = null;
    var featureStyle: String? = null;
    var filterStyle: String? = null;
    var featureType: String? = null;
    var prefix: String? = null;
    var suffix: String? = null;
}
