/*
 * Maps a KmmCategoryFilter to the Algolia Attribute used for searching and faceting, and sorts
 * filters and attributes into basic, category and size kinds. getAttributeFromFilter uses
 * isBasicCategory, isCategoryFilter and isSizeFilter to decide whether the filter id is used as is
 * or goes under a features or extendedAttributes prefix.
 */
package gr.valdato.MVI_Base_Android.utilities

import com.algolia.search.model.Attribute
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter

fun KmmCategoryFilter.getAttributeFromFilter(): Attribute {
    return when {
        // && binds tighter than ||, so a category filter always takes the raw id, even when it is
        // also a size filter. A basic filter such as "search-result-data.price" also takes its raw
        // id.
        this.isBasicCategory() && this.featureInternalName != "kataskeuasths-manufacturer" && !isSizeFilter() || this.isCategoryFilter() -> {
            // !! throws when id is null, so basic and category filters must carry an id.
            Attribute(this.id!!)
        }

        // Manufacturer is keyed by featureInternalName rather than id, giving
        // "search-result-data.features.kataskeuasths-manufacturer".
        this.featureInternalName == "kataskeuasths-manufacturer" -> {
            Attribute("search-result-data.features." + this.featureInternalName)
        }

        this.isSizeFilter() -> {
            Attribute("search-result-data.extendedAttributes." + this.id)
        }

        else -> {
            Attribute("search-result-data.features." + this.id)
        }
    }
}

/**
 * Uses the same set of strings as isBasicCategory, checked against the raw attribute text. The
 * manufacturer entry matches the path built at the manufacturer branch above.
 */
fun Attribute.isBasicAttribute(): Boolean {
    return raw == "search-result-data.price"
            || raw == "search-result-data.discount"
            || raw == "string-facet.facet-map.productLabels"
            || raw == "string-facet.facet-map.shippingLeadTime"
            || raw == "search-result-data.features.kataskeuasths-manufacturer"
}

fun KmmCategoryFilter.isBasicCategory(): Boolean {
    return this.id == "search-result-data.price"
            || this.id == "search-result-data.discount"
            || this.id == "string-facet.facet-map.productLabels"
            || this.id == "string-facet.facet-map.shippingLeadTime"
            || this.featureInternalName == "kataskeuasths-manufacturer"
}

fun KmmCategoryFilter.isCategoryFilter(): Boolean {
    return this.id == "string-facet.facet-map.categoryLinksMobile"
}

fun KmmCategoryFilter.isSizeFilter(): Boolean {
    return this.filterStyle == "size-numeric"
            || this.filterStyle == "size-alpha"
            || this.filterStyle == "size-waist-length"
            || this.filterStyle == "size-range"
            || this.filterStyle == "size-default"
            || this.filterStyle == "size-bra"
}
