/*
 * Part of the local stand-in servers (stubs/server): the catalogue read from
 * data/localservers/catalog.json (categories, vendors, products with variants and per-vendor
 * offers whose stock changes with orders, stores, shipping areas, coupons, payment and shipment
 * methods, cancel reasons) and the JSON shapes the app's API models decode for them.
 */
package stubs.server

import kotlinx.serialization.json.JsonObject
import java.time.LocalDate

internal class Category(data: JsonObject) {
    val id: Int = data.int("id")!!
    val parent: Int? = data.int("parent")
    val name: String = data.str("name")!!
    val image: String? = data.str("image")
    val adult: Boolean = data.bool("adult") ?: false
    val active: Boolean = data.bool("active") ?: true
    val filters: List<JsonObject> = data.objects("filters")
}

internal class Vendor(data: JsonObject) {
    val id: String = data.str("id")!!
    val name: String = data.str("name")!!
    val score: Double? = data.dbl("score")
    val votes: Int? = data.int("votes")
    val memberSince: String? = data.str("memberSince")
    val cyprusShipping: Boolean = data.bool("cyprusShipping") ?: false
    val description: String? = data.str("description")
    val shippingCost: Int = data.int("shippingCost") ?: 0
    val freeShippingFrom: Int? = data.int("freeShippingFrom")
    val days: Int = data.int("days") ?: 2
    val methods: List<String> = data.strings("methods")
    val terms: String? = data.str("terms")
    val cancellationPolicy: String? = data.str("cancellationPolicy")

    /** Shipping for a [subtotal] of this vendor's products: free from the vendor's threshold up. */
    fun shippingFor(subtotal: Int): Int = if (freeShippingFrom != null && subtotal >= freeShippingFrom) 0 else shippingCost
}

internal class Product(data: JsonObject, catalog: Catalog) {
    val id: String = data.str("id")!!
    val sku: String = data.str("sku")!!
    val name: String = data.str("name")!!
    val category: Category = catalog.category(data.int("category")!!)!!
    val brand: JsonObject = data.child("brand")!!
    val description: String? = data.str("description")
    val images: List<String> = data.strings("images")
    val features = data.list("features")
    val group: String? = data.str("group")
    val adult: Boolean = data.bool("adult") ?: category.adult
    val type: String = data.str("type") ?: "simple"
    val variants: List<Variant> = data.objects("variants").map { Variant(it, this, catalog) }
    val slug: String = "$id-" + sku.lowercase()

    fun variant(value: String?): Variant? =
        if (value == null) variants.firstOrNull { it.recommended()?.available == true } ?: variants.first()
        else variants.firstOrNull { it.value == value }
}

internal class Variant(data: JsonObject, val product: Product, catalog: Catalog) {
    val value: String = data.str("value")!!
    val display: String = data.str("display")!!
    val sku: String = data.str("sku")!!
    val offers: List<Offer> = data.objects("offers").map { Offer(it, this, catalog) }

    /** The cheapest offer that can be bought, else the cheapest active one. */
    fun recommended(): Offer? =
        offers.filter { it.available }.minByOrNull { it.price } ?: offers.filter { it.active }.minByOrNull { it.price }
}

internal class Offer(data: JsonObject, val variant: Variant, catalog: Catalog) {
    val id: String = data.str("id")!!
    val vendor: Vendor = catalog.vendors.getValue(data.str("vendor")!!)
    val price: Int = data.int("price")!!
    val listPrice: Int = data.int("listPrice") ?: price
    var stock: Int = data.int("stock") ?: 0
    val active: Boolean = data.bool("active") ?: true
    val product: Product get() = variant.product
    val available: Boolean get() = active && stock > 0
}

internal class Catalog(val base: String) {
    private val data = readData("catalog.json", base)
    val categories: Map<Int, Category> = data.objects("categories").map { Category(it) }.associateBy { it.id }
    val vendors: Map<String, Vendor> = data.objects("vendors").map { Vendor(it) }.associateBy { it.id }
    val products: Map<String, Product> = data.objects("products").map { Product(it, this) }.associateBy { it.id }
    val offers: Map<String, Offer> = products.values.flatMap { p -> p.variants.flatMap { it.offers } }.associateBy { it.id }
    val variants: Map<String, Variant> = products.values.flatMap { it.variants }.associateBy { it.sku }
    val virtualCategories = data.objects("virtualCategories")
    val stores = data.objects("stores")
    val seedUsers = data.objects("users")
    val shippingAreas = data.objects("shippingAreas")
    val vouchers = data.objects("vouchers")
    val giftCards = data.objects("giftCards").associate { it.str("code")!!.uppercase() to it.int("balance")!! }.toMutableMap()
    val giftCardData = data.objects("giftCards").associateBy { it.str("code")!!.uppercase() }
    val shipmentMethods: Map<String, JsonObject> = data.child("shipmentMethods")!!.mapValues { it.value as JsonObject }
    val payments = data.objects("payments")
    val cancelReasons = data.objects("cancelReasons")
    /** Invoice data of businesses by VAT number, as the tax registry holds them. */
    val taxRegistry = data.objects("taxRegistry").associateBy { it.str("vatNumber")!! }
    private val country = data.child("country")!!
    private val states = data.objects("states").associateBy { it.int("id") }

    fun category(id: Int): Category? = categories[id]

    fun imageUrl(name: String?): String? = name?.let { if (it.contains("://")) it else "$base/img/$it" + if (it.contains('.')) "" else ".png" }

    /** Ids from the root down to [category], joined by "/" ("100/110"). */
    fun idPath(category: Category): String =
        generateSequence(category) { c -> c.parent?.let { categories[it] } }.toList().reversed().joinToString("/") { it.id.toString() }

    fun children(category: Category) = categories.values.filter { it.parent == category.id }

    /** The shipping areas of a zip code: {id, name, code, zipCode, state{id, name, code, country}}. */
    fun areasOf(zipCode: String): List<JsonObject> = shippingAreas.filter { it.str("zipCode") == zipCode }.map(::areaJson)

    fun area(id: String?): JsonObject? = shippingAreas.firstOrNull { it.str("id") == id || it.str("code") == id }

    fun areaJson(area: JsonObject): JsonObject {
        val state = states[area.int("state")]!!
        return obj(
            "id" to area.int("id"), "name" to area.str("name"), "code" to area.str("code"), "zipCode" to area.str("zipCode"),
            "state" to obj("id" to state.int("id"), "name" to state.str("name"), "code" to state.str("code"), "country" to country),
        )
    }

    fun stateName(area: JsonObject): String? = states[area.int("state")]?.str("name")

    /** Delivery days of [offer] to [zipCode]: the vendor's days, plus the area's extra days for remote areas. */
    fun deliveryDays(offer: Offer, zipCode: String?): Int =
        offer.vendor.days + (shippingAreas.firstOrNull { it.str("zipCode") == zipCode }?.int("extraDays") ?: 0)

    fun deliveryDate(days: Int): String = LocalDate.now().plusDays(days.toLong()).toString()

    fun vendorJson(vendor: Vendor) = obj(
        "id" to vendor.id, "name" to vendor.name, "rating" to obj("score" to vendor.score, "votes" to vendor.votes),
        "memberSince" to vendor.memberSince, "cyprusShipping" to vendor.cyprusShipping,
    )

    /** The vendor page data (vendor/{id}). */
    fun vendorDetails(vendor: Vendor) = obj(
        "description" to vendor.description, "id" to vendor.id, "memberSince" to vendor.memberSince, "name" to vendor.name,
        "rating" to obj("score" to vendor.score, "votes" to vendor.votes), "imageUrl" to imageUrl("vendor-${vendor.id}"),
        "legalInformation" to obj("terms" to vendor.terms, "cancellationPolicy" to vendor.cancellationPolicy),
    )

    /** Product category in the product, cart and checkout shapes; the id is sent as text, which both text and number fields read. */
    fun categoryJson(category: Category, idAsText: Boolean) = obj(
        "id" to if (idAsText) category.id.toString() else category.id, "name" to category.name,
        "path" to idPath(category), "adultContent" to category.adult,
    )

    private fun leafEntry(variant: Variant, vendor: Vendor?): JsonObject {
        val offer = variant.offers.firstOrNull { it.vendor == vendor && it.active } ?: variant.recommended()
        return obj(
            "originalValue" to variant.value, "attribute" to variant.product.group, "displayValue" to variant.display,
            "mapType" to "text", "id" to offer?.id, "vendorId" to offer?.vendor?.id, "quantity" to (offer?.stock ?: 0),
        )
    }

    /** The selected variant of [offer] and every variant of its product, as offered by the same vendor where it can. */
    fun leafJson(offer: Offer) = obj(
        "selected" to leafEntry(offer.variant, offer.vendor),
        "available" to offer.product.variants.map { leafEntry(it, offer.vendor) },
    )

    fun shippingJson(offer: Offer, zipCode: String?): JsonObject {
        val days = deliveryDays(offer, zipCode)
        return obj(
            "availability" to obj("days" to days, "name" to if (offer.available) "Παράδοση σε $days ημέρες" else "Μη διαθέσιμο"),
            "cost" to offer.vendor.shippingFor(offer.price), "originalCost" to offer.vendor.shippingCost,
            // The product's offers give the date as dd/MM/yyyy, the form the offers list reads.
            "deliveryDate" to LocalDate.now().plusDays(days.toLong()).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
        )
    }

    /** An offer as in product.offers and product/{id}/offers. */
    fun offerJson(offer: Offer, zipCode: String?) = obj(
        "exclusive" to (offer.variant.offers.count { it.active } == 1), "id" to offer.id,
        "name" to offer.product.name + (offer.product.group?.let { " - ${offer.variant.display}" } ?: ""),
        "listPrice" to offer.listPrice, "masterProductId" to offer.product.id, "price" to offer.price,
        "quantity" to offer.stock, "recommended" to (offer == offer.variant.recommended()),
        "timestamps" to obj("created" to 1704067200L, "updated" to 1717200000L),
        "vendor" to vendorJson(offer.vendor), "shipping" to shippingJson(offer, zipCode), "leaf" to leafJson(offer),
    )

    /**
     * The product/{id} data for one variant. Keys that the app's split product model names in two
     * ways are sent under both names (brand/manufacturer, groups/configuration-groups,
     * variations/concrete-products, adultContent/adult-content).
     */
    fun productJson(product: Product, variant: Variant, zipCode: String?): JsonObject {
        val recommended = variant.recommended()
        val brand = obj("id" to product.brand.str("id"), "brandId" to product.brand.str("id"), "name" to product.brand.str("name"), "value" to product.brand.str("value"))
        val groups = product.group?.let { group ->
            obj("name" to group, "displayOptions" to "text", "values" to product.variants.map {
                obj("originalValue" to it.value, "attribute" to group, "mapType" to "text", "displayValue" to it.display, "isSelected" to (it == variant))
            })
        }
        val variations = product.variants.map {
            obj("sku" to it.sku, "name" to "${product.name} ${it.display}", "slug" to "${product.slug}-${it.value.lowercase()}",
                "attributes" to listOf(obj("name" to (product.group ?: ""), "value" to it.display, "icon" to null)))
        }
        val features = product.features.map { feature ->
            (feature as JsonObject).with("showName" to "true")
        }
        val ancestors = generateSequence(product.category) { c -> c.parent?.let { categories[it] } }.toList().reversed()
        return obj(
            "id" to product.id, "sku" to variant.sku, "abstractSku" to product.sku, "code" to product.sku, "name" to product.name,
            "description" to product.description, "type" to product.type,
            "category" to categoryJson(product.category, true), "categories" to ancestors.map { categoryJson(it, true) },
            "manufacturer" to brand, "brand" to brand,
            "meta" to obj("title" to product.name, "description" to product.name, "keywords" to "${product.brand.str("name")}, ${product.category.name}"),
            "shipping" to recommended?.let { shippingJson(it, zipCode) },
            "seoPath" to "/${product.slug}", "images" to product.images.map { obj("filename" to it, "url" to imageUrl(it)) },
            "offers" to variant.offers.filter { it.active }.map { offerJson(it, zipCode) },
            "stickers" to emptyList<Any>(), "features" to features,
            "groups" to groups, "configuration-groups" to groups,
            "variations" to variations, "concrete-products" to variations,
            "adultContent" to product.adult, "adult-content" to product.adult,
            "vendor" to recommended?.let { vendorJson(it.vendor) },
        )
    }

    /**
     * A product as the favourites list and the favourite add/remove answers give it; its sku is the
     * product id, the key the app removes a favourite by and asks the search index's sku for.
     */
    fun favouriteJson(product: Product): JsonObject {
        val favouriteCategory = obj("id" to product.category.id, "name" to product.category.name, "path" to idPath(product.category))
        return obj(
            "id" to product.id, "name" to product.name, "slug" to product.slug, "seoPath" to "/${product.slug}", "sku" to product.id,
            "category" to favouriteCategory, "categories" to listOf(favouriteCategory),
            "brand" to obj("id" to product.brand.str("id"), "name" to product.brand.str("name"), "value" to product.brand.str("value")),
            "minQty" to 1, "maxQty" to MAX_LINE_QUANTITY, "description" to product.description, "adultContent" to product.adult,
            "images" to product.images.map { obj("url" to imageUrl(it), "fileName" to it) },
            "meta" to obj("title" to product.name, "description" to product.name, "keywords" to product.brand.str("name")),
        )
    }

    /** A category tree node (categories/{id}): ids joined by "/" in idPath, active children below. */
    fun categoryTree(category: Category): JsonObject = obj(
        "id" to category.id, "idPath" to idPath(category), "name" to category.name, "imageUrl" to imageUrl(category.image),
        "numChildren" to children(category).count { it.active }, "adultContent" to category.adult,
        "categories" to children(category).map { categoryTree(it) }, "isActive" to category.active,
    )

    fun virtualCategoryJson(data: JsonObject) = obj(
        "categoryIds" to data.list("categoryIds"), "conditions" to data.child("conditions"), "id" to data.int("id"),
        "imageUrl" to imageUrl(data.str("image")), "name" to data.str("name"), "position" to data.int("position"),
        "productIds" to data.list("productIds"),
    )

    /** The stores, with opening hours in [locale] ("el" or "en"); [pickupOnly] keeps the stores that hand over orders. */
    fun storesJson(locale: String, pickupOnly: Boolean) = stores.filter { !pickupOnly || it.bool("pickup") == true }.map {
        obj(
            "storeSlug" to it.str("slug"), "longitude" to it.dbl("lng"), "latitude" to it.dbl("lat"), "phoneNumber" to it.str("phone"),
            "email" to it.str("email"), "address1" to it.str("address"), "hours" to (it.child("hours")?.str(locale) ?: it.child("hours")?.str("el")),
            "city" to it.str("city"), "postalCode" to it.str("postalCode"),
        )
    }

    companion object {
        /** Most pieces of one offer a cart line may hold. */
        const val MAX_LINE_QUANTITY = 10
    }
}
