/*
 * Extension functions turn a VirtualCategory's conditions into search filter strings keyed by the
 * configured algoliaFacetKeys. Most builders return a list that stays empty unless their option
 * flag is true and the needed values are present. getFeaturesFilters groups feature values by
 * featureId and passes single-value groups to addFeatureEntry, which emits either the grouped
 * value or a negated one.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import app.core2.AppServices
import java.util.Arrays
import kotlinx.serialization.Serializable

@Serializable
class VirtualCategoriesResponse : KmmBaseResponse() {
    /**
     * Defaults to an empty list, so a payload without categories still deserializes to a usable
     * list.
     */
    var categories: MutableList<VirtualCategory> = ArrayList()
}

/**
 * Takes the first feature value whose featureId matches the entry key and adds nothing when none
 * does. "equal" keeps the grouped strings as they are; any other equal value adds one negated
 * filter, with an empty description when it is null.
 */
private fun VirtualCategory.addFeatureEntry(entry: Map.Entry<String, List<String>>, mainList: MutableList<List<String>>) {
    val featureValue =
        this.conditions?.featureValues?.filter { it.featureId == entry.key }
            ?.firstOrNull()

    featureValue?.let {
        if (it.equal == "equal") {
            mainList.add(entry.value)
        } else {
            // E.g. description Color and variant Red give '<featuresKey>.Color:-Red', the '-'
            // marking Algolia facet negation.
            mainList.add(ArrayList<String>(Arrays.asList("${AppServices.environment.algoliaFacetKeys.featuresForCatalogFilters}.${featureValue.description ?: ""}:-${featureValue.variant}")))
        }
    }
}

/**
 * Returns the same three fixed filters for every category, independent of its conditions, each in
 * its own one-element list.
 */
fun VirtualCategory.getBaseFilter(): List<List<String>> {
    val disjunction: MutableList<List<String>> = ArrayList<List<String>>()
    disjunction.add(ArrayList<String>(Arrays.asList("is-active:true")))
    disjunction.add(ArrayList<String>(Arrays.asList("string-facet.facet-map.isMobileForbidden:false")))
    disjunction.add(ArrayList<String>(Arrays.asList("locale:el_GR")))
    return disjunction
}

/**
 * Works only when tagsOption is true; each tag with a non-null id adds one filter, its id passed
 * through toInt.
 */
fun VirtualCategory.getTags(): List<String> {
    val list: MutableList<String> = ArrayList<String>()
    if (this.conditions?.options?.tagsOption == true) {
        if (this.conditions?.tags != null && this.conditions!!.tags!!.isNotEmpty()) {
            for (tag in this.conditions!!.tags!!) {
                tag.id?.let { list.add("tag_ids:${it.toInt()}") }
            }
        }
    }
    return list
}

/**
 * Collects product filters in a fixed order: pinned SKUs first, then productIds only when
 * productsByImport is true, then the comma-separated attachedProducts string, so '12,13' adds
 * objectID:12 and objectID:13.
 */
fun VirtualCategory.getSpecificProducts(pinnedProducts: List<String>? = null): List<String> {
    val attachedProducts = arrayListOf<String>()
    if (pinnedProducts != null)
        attachedProducts.addAll(pinnedProducts.getSpecificProducts())
    if (this.conditions?.options?.productsByImport == true)
        if (this.productIds != null && this.productIds!!.isNotEmpty()) {
            for (product in this.productIds!!) {
                attachedProducts.add("objectID:${product.toLong()}")

            }
        }
    if (this.conditions?.attachedProducts != null && this.conditions!!.attachedProducts!!.isNotEmpty()) {

        val products: List<String>? =
            this.conditions?.attachedProducts?.split(",")

        if (products != null && products.isNotEmpty()) {
            for (product in products) {
                attachedProducts.add("objectID:" + product)
            }
        }
    }
    return attachedProducts
}

fun List<String>.getSpecificProducts(): List<String> {
    val list: MutableList<String> = ArrayList<String>()
    forEach {
        list.add("search-result-data.sku:$it")
    }
    return list
}

/**
 * Adds one filter per category id under the configured categoryIds key; no option flag is checked
 * here.
 */
fun VirtualCategory.getCategoryIdsForFacet(): List<String> {
    val list: MutableList<String> = ArrayList<String>()
    if (this.categoryIds != null && this.categoryIds!!.isNotEmpty()) {
        this.categoryIds?.forEach {
            list.add("${AppServices.environment.algoliaFacetKeys.categoryIds}:${it.toInt()}")
        }
    }
    return list
}

/**
 * Key, comparison string and value are joined with no colon, so '>' and 20 give '<priceKey>>20';
 * getPriceFilter2 does the same for priceOption2 and the second pair.
 */
fun VirtualCategory.getPriceFilter1(): List<String> {
    val list: MutableList<String> = ArrayList<String>()
    if (this.conditions?.options?.priceOption == true) {
        if (this.conditions?.productPriceGreaterLess != null && this.conditions?.productPrice != null) {
            list.add("${AppServices.environment.algoliaFacetKeys.price}${this.conditions?.productPriceGreaterLess}${this.conditions?.productPrice}")
        }
    }
    return list

}

fun VirtualCategory.getPriceFilter2(): List<String> {
    val list: MutableList<String> = ArrayList<String>()
    if (this.conditions?.options?.priceOption2 == true) {
        if (this.conditions?.productPriceGreaterLess2 != null && this.conditions?.productPrice2 != null) {
            list.add("${AppServices.environment.algoliaFacetKeys.price}${this.conditions?.productPriceGreaterLess2}${this.conditions?.productPrice2}")
        }
    }
    return list

}

/**
 * Unlike the price and discount filters this one uses a colon, so deliveryTime 3 gives
 * '<shippingLeadTime key>:3'.
 */
fun VirtualCategory.getDeliveryTime(): List<String> {
    val list: MutableList<String> = ArrayList<String>()
    if (this.conditions?.options?.deliveryOption == true && this.conditions?.deliveryTime != null) {
        list.add("${AppServices.environment.algoliaFacetKeys.shippingLeadTime}:${this.conditions?.deliveryTime}")
    }
    return list
}

/**
 * Built like the price filters on the salesDiscount key; getDiscountPrice2 does the same for
 * discountOption2 and the second pair.
 */
fun VirtualCategory.getDiscountPrice1(): List<String> {
    val list: MutableList<String> = ArrayList<String>()
    if (this.conditions?.options?.discountOption == true) {
        if (this.conditions?.productDiscountGreaterLess != null && this.conditions?.productDiscount != null) {
            list.add("${AppServices.environment.algoliaFacetKeys.salesDiscount}${this.conditions?.productDiscountGreaterLess}${this.conditions?.productDiscount}")
        }
    }
    return list

}

fun VirtualCategory.getDiscountPrice2(): List<String> {
    val list: MutableList<String> = ArrayList<String>()
    if (this.conditions?.options?.discountOption2 == true) {
        if (this.conditions?.productDiscountGreaterLess2 != null && this.conditions?.productDiscount2 != null) {
            list.add("${AppServices.environment.algoliaFacetKeys.salesDiscount}${this.conditions?.productDiscountGreaterLess2}${this.conditions?.productDiscount2}")
        }
    }
    return list
}

/**
 * Feature values with a null featureId are skipped, and groups come from a HashMap, so their order
 * in the result is not fixed.
 */
fun VirtualCategory.getFeaturesFilters(): List<List<String>> {
    val disjunction: MutableList<List<String>> = ArrayList<List<String>>()
    val featuresMap: MutableMap<String, MutableList<String>> = HashMap<String, MutableList<String>>()
    this.conditions?.featureValues?.forEach { feature: VirtualCategoryFeatureValue ->
        feature.featureId?.let {
            // Reuses the group for this featureId or starts a new one, which the put then stores.
            val variations: MutableList<String> = featuresMap.get(it) ?: ArrayList<String>()
            variations.add("${AppServices.environment.algoliaFacetKeys.featuresForCatalogFilters}.${feature.description ?: ""}:${feature.variant}")
            featuresMap.put(it, variations)
        }
    }

    // Features with several values form one group; a single value is resolved against its condition
    featuresMap.entries.forEach { entry ->

        if (entry.value.size > 1) {
            disjunction.add(entry.value)
        } else {
            addFeatureEntry(entry, disjunction)
        }

    }

    return disjunction
}
