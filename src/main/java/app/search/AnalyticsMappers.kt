/*
 * Maps product data from search hits, list responses and shared event items into Firebase
 * Analytics Bundles or KmmEventItem records that share the same item keys: id, name, affiliation,
 * discount, category and price. Three of the mappers derive the discount the same way: when the
 * current price is below the old price, the discount is the difference, and otherwise it is 0.0. A
 * missing price counts as 0.0. A separate helper decodes a nested Algolia HighlightResult from raw
 * JSON.
 */
package app.search

import android.os.Bundle
import com.algolia.search.model.search.HighlightResult
import com.google.firebase.analytics.FirebaseAnalytics
import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventItem
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmListProductModel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/**
 * Converts a [ProductModel] (and optional position) into an Android [Bundle]
 * suitable for Firebase Analytics.
 *
 * @param index The index of the product in the list (optional).
 */
fun ProductModel.toAnalyticsBundle(index: Int?): Bundle {
    val ebundle = Bundle()
    val currentPrice = this.price ?: 0.0
    val oldPrice = this.listPrice ?: 0.0
    // Example: price 80.0 with listPrice 100.0 gives a discount of 20.0. A price of 100.0 with a
    // null listPrice makes oldPrice 0.0, so the discount is 0.0.
    val discount = if (currentPrice < oldPrice) (oldPrice - currentPrice) else 0.0

    ebundle.putString(FirebaseAnalytics.Param.ITEM_ID, this.skuAlt)
    ebundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.product?.el)
    ebundle.putString(FirebaseAnalytics.Param.AFFILIATION, this.vendorName)
    ebundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, discount)
    // A null categoryName still writes the category key, with a null string value.
    ebundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, this.categoryName?.joinElements())
    ebundle.putDouble(FirebaseAnalytics.Param.PRICE, currentPrice)
    // INDEX is written only when a position is given, so bundles built without one have no index
    // key at all.
    index?.let { ebundle.putInt(FirebaseAnalytics.Param.INDEX, it) }
    return ebundle
}

/**
 * Accepts a null receiver. Every string is then null, discount and price fall back to 0.0 and
 * quantity falls back to 1.
 */
fun KmmEventItem?.eventItemToBundle(): Bundle {
    val currentPrice = this?.price ?: 0.0

    val ebundle = Bundle()
    ebundle.putString(FirebaseAnalytics.Param.ITEM_ID, this?.item_id)
    ebundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this?.item_name)
    ebundle.putString(FirebaseAnalytics.Param.AFFILIATION, this?.affiliation)
    ebundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, this?.discount ?: 0.0)
    ebundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, this?.item_category)
    ebundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, this?.item_brand)
    ebundle.putDouble(FirebaseAnalytics.Param.PRICE, currentPrice)
    ebundle.putInt(FirebaseAnalytics.Param.QUANTITY, this?.quantity ?: 1)
    return ebundle
}

fun KmmListProductModel.listProductToBundle(index: Int?): Bundle {
    val price = this.discountedPrice ?: 0.0
    val oldPrice = this.originalPrice ?: 0.0
    // Same discount rule as the ProductModel mapper, using discountedPrice against originalPrice.
    // For example, 45.0 against 50.0 gives 5.0.
    val discount = if (price < oldPrice) (oldPrice - price) else 0.0
    val ebundle = Bundle()
    ebundle.putString(FirebaseAnalytics.Param.ITEM_ID, this.sku)
    ebundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.productName)
    ebundle.putString(FirebaseAnalytics.Param.AFFILIATION, this.vendor)
    ebundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, discount)
    ebundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, this.categoryName)
    ebundle.putDouble(FirebaseAnalytics.Param.PRICE, price)
    index?.let { ebundle.putInt(FirebaseAnalytics.Param.INDEX, it) }
    return ebundle
}

/**
 * The constructor arguments are positional, so they must stay in KmmEventItem's declared order.
 * The discount uses the same rule as toAnalyticsBundle.
 */
fun ProductModel.toEventItem(index: Int?): KmmEventItem {
    val currentPrice = this.price ?: 0.0
    val oldPrice = this.listPrice ?: 0.0
    val discount = if (currentPrice < oldPrice) (oldPrice - currentPrice) else 0.0

    return KmmEventItem(
        this.skuAlt,
        this.product?.el,
        this.vendorName,
        null,
        discount,
        index,
        null,
        this.categoryName?.joinElements(),
        currentPrice,
        1
    )
}

/**
 * Extracts `this[parentDataKey][innerDataKey]` as a [HighlightResult], or null when it is missing.
 */
fun JsonObject.parseHighlightResult(
    parentDataKey: String,
    innerDataKey: String,
): HighlightResult? = (this[parentDataKey] as? JsonObject)
    ?.get(innerDataKey)
    ?.let { it.jsonObject }
    ?.let { obj ->
        Json.Default.decodeFromJsonElement(HighlightResult.serializer(), obj)
    }
