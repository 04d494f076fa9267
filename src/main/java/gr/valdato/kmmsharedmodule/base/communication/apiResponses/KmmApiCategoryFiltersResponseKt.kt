package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter

/**
 * Copies name, id, feature names, position, rounding, display count, styles, prefix and suffix
 * from an API category filter onto a new KmmCategoryFilter without conversion. A field added to
 * either type has to be assigned here by hand.
 */
fun ApiCategoryFilter.transformApiCategoryFilter(): KmmCategoryFilter {
    val apiCatFilter =  KmmCategoryFilter()
    apiCatFilter.name = name
    apiCatFilter.id = id
    apiCatFilter.featureName = featureName
    apiCatFilter.featureInternalName = featureInternalName
    apiCatFilter.position = position
    apiCatFilter.roundTo = roundTo
    apiCatFilter.displayCount = displayCount
    apiCatFilter.featureStyle = featureStyle
    apiCatFilter.filterStyle = filterStyle
    apiCatFilter.prefix = prefix
    apiCatFilter.suffix = suffix
    return apiCatFilter
}
