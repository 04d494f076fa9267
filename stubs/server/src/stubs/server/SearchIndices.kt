/*
 * Part of the local stand-in servers (stubs/server): the search indices of the search service
 * (Search.kt), built from the catalogue of catalog.json with the attribute names the app's
 * models, facet keys and Constants read:
 *   prod_GR_spryker — one record per product (objectID = product id): search-result-data (name,
 *     sku = the product id the backend knows (the app favourites, compares and opens a hit by it),
 *     abstractSku, prices in euros, discount %, vendors, images, itemVariants (only for a product
 *     with a variant group),
 *     extendedAttributes, features incl. kataskeuasths-manufacturer, popularity), string-facet /
 *     integer-facet facet-maps (categoryIds of the category path, categoryLinksMobile
 *     "name*:::*id", shippingLeadTime, productLabels) and the flat keys
 *     string-facet.facet-map.isMobileForbidden / .categoryNames, is-active, locale.
 *     Custom ranking: popularity (the rating votes of the vendors that offer it), highest first.
 *   prod_GR_spryker_<attribute>_<asc|desc> — the same records sorted by that attribute first.
 *   prod_GR_spryker_query_suggestions — a suggestion (query) per category, brand and product name,
 *     ranked by how many products it finds.
 *   prod_GR_category_spryker — a record per active category: search-result-data.id_category,
 *     name, numberOfChildren (the categories in its subtree, itself included).
 */
package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.math.roundToInt

internal class SearchMatch(val record: JsonObject, val words: List<String>, val typos: Int, val exact: Int, val attribute: Int)

internal class SearchIndex(
    val records: List<JsonObject>,
    private val searchable: List<String>,
    /** Attribute to sort by first (a replica), ascending when [ascending]. */
    private val sortBy: String? = null,
    private val ascending: Boolean = false,
    /** Custom ranking attribute, highest first, after the text criteria. */
    private val customRanking: String? = null,
    val distinctKey: String? = null,
    val facetable: List<String> = emptyList(),
) {
    fun replica(attribute: String, ascending: Boolean) =
        SearchIndex(records, searchable, attribute, ascending, customRanking, distinctKey, facetable)

    /** The records that match every word of [query] and pass [filter], best first. */
    fun matches(query: String, filter: (JsonObject) -> Boolean): List<SearchMatch> {
        val queryWords = words(query)
        val found = records.filter(filter).mapNotNull { match(it, queryWords) }
        // This ordering ranks matches by typos, then exact words, then the first matching
        // attribute, then the custom ranking. It has no geo, words, filters or proximity criteria,
        // and it puts exact before attribute. Algolia's default ranking instead runs typo, geo,
        // words, filters, proximity, attribute, exact, custom.
        val byText = compareBy<SearchMatch>({ it.typos }, { -it.exact }, { it.attribute })
            .thenByDescending { m -> customRanking?.let { number(m.record, it) } ?: 0.0 }
        val order = sortBy?.let { attribute ->
            val key = { m: SearchMatch -> number(m.record, attribute) }
            // Records without the attribute come last either way.
            compareBy<SearchMatch> { key(it) == null }.then(if (ascending) compareBy(key) else compareByDescending(key)).then(byText)
        } ?: byText
        return found.sortedWith(order)
    }

    private fun number(record: JsonObject, attribute: String) = attributeValues(record, attribute).firstNotNullOfOrNull { it.content.toDoubleOrNull() }

    private fun match(record: JsonObject, queryWords: List<String>): SearchMatch? {
        if (queryWords.isEmpty()) return SearchMatch(record, queryWords, 0, 0, 0)
        val recordWords = searchable.mapIndexed { index, attribute -> index to attributeValues(record, attribute).flatMap { words(it.content) } }
        var typos = 0
        var exact = 0
        var firstAttribute = Int.MAX_VALUE
        queryWords.forEachIndexed { i, queryWord ->
            val prefix = i == queryWords.lastIndex
            val best = recordWords.flatMap { (attribute, words) ->
                words.mapNotNull { word -> wordMatch(queryWord, word, prefix)?.let { Triple(it, word == queryWord, attribute) } }
            }.minWithOrNull(compareBy({ it.first }, { !it.second }, { it.third })) ?: return null
            typos += best.first
            if (best.second) exact++
            firstAttribute = minOf(firstAttribute, best.third)
        }
        return SearchMatch(record, queryWords, typos, exact, firstAttribute)
    }

    /** The _highlightResult of [record]: each searchable attribute, shaped like the record, with the matched words marked. */
    fun highlight(record: JsonObject, queryWords: List<String>, preTag: String, postTag: String): JsonObject =
        searchable.fold(JsonObject(emptyMap())) { result, attribute ->
            val tree = highlightTree(record, attribute, queryWords, preTag, postTag) as? JsonObject ?: return@fold result
            merge(result, tree) as JsonObject
        }

    private fun highlightTree(node: JsonElement?, path: String, queryWords: List<String>, preTag: String, postTag: String): JsonElement? = when {
        node is JsonArray -> JsonArray(node.mapNotNull { highlightTree(it, path, queryWords, preTag, postTag) }).takeIf { it.isNotEmpty() }
        path.isEmpty() && node is JsonPrimitive -> {
            val (marked, matched) = markWords(node.content, queryWords, true, preTag, postTag)
            val level = when {
                matched.isEmpty() -> "none"
                matched.size == queryWords.size -> "full"
                else -> "partial"
            }
            obj("value" to marked, "matchLevel" to level, "matchedWords" to matched.toList(), "fullyHighlighted" to (marked == preTag + node.content + postTag))
        }
        node is JsonObject -> (node[path]?.let { path to highlightTree(it, "", queryWords, preTag, postTag) }
            ?: node.keys.firstOrNull { path.startsWith("$it.") }?.let { it to highlightTree(node[it], path.removePrefix("$it."), queryWords, preTag, postTag) })
            ?.let { (key, tree) -> tree?.let { obj(key to it) } }
        else -> null
    }

    private fun merge(a: JsonElement, b: JsonElement): JsonElement =
        if (a is JsonObject && b is JsonObject) JsonObject(a + b.mapValues { (key, value) -> a[key]?.let { merge(it, value) } ?: value }) else b
}

internal class SearchIndices(private val catalog: Catalog) {
    private val products = catalog.products.values.map(::productRecord)

    private val productIndex = SearchIndex(
        products,
        searchable = listOf(
            "search-result-data.name", "search-result-data.features.kataskeuasths-manufacturer",
            "string-facet.facet-map.categoryNames.el", "search-result-data.vendorName", "search-result-data.sku",
        ),
        customRanking = "search-result-data.popularity",
        distinctKey = "search-result-data.abstractSku",
        facetable = listOf(
            "is-active", "locale", "string-facet.facet-map.isMobileForbidden", "string-facet.facet-map.categoryLinksMobile",
            "string-facet.facet-map.shippingLeadTime", "string-facet.facet-map.productLabels", "integer-facet.facet-map.categoryIds",
            "search-result-data.price", "search-result-data.listPrice", "search-result-data.discount", "search-result-data.vendorIds",
            "search-result-data.vendorName", "search-result-data.adultContent",
        ) + products.flatMap { record ->
            listOf("features", "extendedAttributes").flatMap { group ->
                record.child("search-result-data")?.child(group)?.keys.orEmpty().map { "search-result-data.$group.$it" }
            }
        }.distinct(),
    )

    private val suggestions = SearchIndex(suggestionRecords(), searchable = listOf("query"), customRanking = "popularity")

    private val categories = SearchIndex(
        catalog.categories.values.filter { it.active }.map { category ->
            obj(
                "objectID" to "category-${category.id}", "locale" to "el_GR", "is-active" to true,
                "search-result-data" to obj("id_category" to category.id.toString(), "name" to category.name, "numberOfChildren" to subtree(category)),
            )
        },
        searchable = listOf("search-result-data.name"),
        distinctKey = "search-result-data.id_category",
        facetable = listOf("locale"),
    )

    fun index(name: String): SearchIndex? = when (name) {
        PRODUCTS -> productIndex
        "${PRODUCTS}_query_suggestions" -> suggestions
        "prod_GR_category_spryker" -> categories
        else -> REPLICA.matchEntire(name)?.let { m -> productIndex.replica(m.groupValues[1], m.groupValues[2] == "asc") }
    }

    private fun subtree(category: Category): Int = 1 + catalog.children(category).filter { it.active }.sumOf { subtree(it) }

    private fun euros(cents: Int) = cents / 100.0

    private fun discount(offer: Offer) = if (offer.listPrice > offer.price) ((offer.listPrice - offer.price) * 100.0 / offer.listPrice).roundToInt() else 0

    private fun leadTime(offer: Offer) = "${offer.vendor.days}-${offer.vendor.days + 2} ημέρες"

    private fun productRecord(product: Product): JsonObject {
        val offer = product.variant(null)?.recommended() ?: product.variants.first().offers.first()
        val active = product.variants.flatMap { it.offers }.filter { it.active }
        val path = generateSequence(product.category) { c -> c.parent?.let { catalog.category(it) } }.toList().reversed()
        val brand = product.brand.str("name")
        val labels = listOfNotNull(
            "Δωρεάν μεταφορικά".takeIf { offer.vendor.freeShippingFrom?.let { offer.price >= it } == true },
            "Άμεση αποστολή".takeIf { offer.vendor.days <= 1 },
            "Προσφορά".takeIf { discount(offer) >= 10 },
        )
        // A variant group that the category has a filter for is searchable under that filter's id.
        val groupFilter = product.category.filters.firstOrNull { it.str("name") == product.group }?.str("id")
        val images = product.images.map { catalog.imageUrl(it) }.map { obj("externalUrlLarge" to it, "external_url_large" to it) }
        val variants = product.variants.mapNotNull { variant ->
            val best = variant.recommended() ?: return@mapNotNull null
            obj(
                "sku" to variant.sku, "abstractSku" to product.sku, "variantName" to variant.display, "slug" to "${product.slug}-${variant.value.lowercase()}",
                "price" to euros(best.price), "listPrice" to euros(best.listPrice), "discount" to discount(best), "vendorName" to best.vendor.name,
                "vendorIds" to variant.offers.filter { it.active }.map { it.vendor.id }.distinct(), "variantShippingLeadTime" to leadTime(best),
                "images" to images,
            )
        }
        return obj(
            "objectID" to product.id,
            "is-active" to (product.category.active && active.isNotEmpty()),
            "locale" to "el_GR",
            "search-result-data" to obj(
                "id_product" to product.id.toLong(), "name" to product.name, "sku" to product.id, "abstractSku" to product.sku,
                "vendorName" to offer.vendor.name, "vendorIds" to active.map { it.vendor.id }.distinct(),
                "price" to euros(offer.price), "listPrice" to euros(offer.listPrice), "discount" to discount(offer),
                "ageVerification" to product.adult, "adultContent" to product.adult, "shippingLeadTime" to leadTime(offer),
                "images" to images, "recommendedOfferReference" to offer.id, "id_product_labels" to emptyList<String>(),
                "itemVariants" to variants.takeIf { product.group != null },
                "extendedAttributes" to product.group?.let { mapOf(it to product.variants.map { v -> v.display }) },
                "isFashion" to product.category.filters.any { it.str("id") == "size" },
                "popularity" to active.map { it.vendor }.distinct().sumOf { it.votes ?: 0 },
                "features" to mapOf("kataskeuasths-manufacturer" to brand, "brand" to brand) +
                    (groupFilter?.let { mapOf(it to product.variants.map { v -> v.display }) } ?: emptyMap()),
            ),
            "string-facet" to listOf(
                obj(
                    "facet-map" to obj(
                        "shippingLeadTime" to listOf(leadTime(offer)), "productLabels" to labels,
                        "categoryLinksMobile" to listOf("${product.category.name}*:::*${product.category.id}"),
                    )
                )
            ),
            "integer-facet" to listOf(obj("facet-map" to obj("categoryIds" to path.map { it.id }))),
            "string-facet.facet-map.isMobileForbidden" to "false",
            "string-facet.facet-map.categoryNames" to obj("el" to path.map { it.name }),
            "vendor_product_id" to offer.id,
            "tag_ids" to emptyList<String>(),
        )
    }

    /** One suggestion per category, brand and product name that finds products, with the number it finds. */
    private fun suggestionRecords(): List<JsonObject> {
        val texts = (catalog.categories.values.filter { it.active }.map { it.name } +
            catalog.products.values.mapNotNull { it.brand.str("name") } + catalog.products.values.map { it.name }).distinctBy { fold(it) }
        return texts.mapNotNull { text ->
            val found = products.count { record ->
                val haystack = (attributeValues(record, "search-result-data.name") + attributeValues(record, "search-result-data.features.brand") +
                    attributeValues(record, "string-facet.facet-map.categoryNames.el")).flatMap { words(it.content) }
                words(text).all { it in haystack }
            }
            if (found == 0) null else obj("objectID" to "suggestion-${fold(text).hashCode().toUInt()}", "query" to text.lowercase(), "popularity" to found)
        }
    }

    private companion object {
        const val PRODUCTS = "prod_GR_spryker"
        val REPLICA = Regex("^${PRODUCTS}_(.+)_(asc|desc)$")
    }
}
