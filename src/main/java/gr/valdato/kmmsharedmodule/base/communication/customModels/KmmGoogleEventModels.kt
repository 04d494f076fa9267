/*
 * Turns analytics event models into maps whose string keys are the event parameter names. Each
 * function builds a new mutable map and always puts the required fields. Each optional field is
 * added only when it is non-null, so a missing value leaves no key at all rather than a null
 * entry.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.LoginProviderType

/**
 * A null provider gives an empty map; otherwise the only key is "method", set from the provider's
 * eventName.
 */
fun LoginProviderType?.toEventMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
        this@toEventMap?.let {
            put("method", it.eventName)
        }
    }
}

fun KmmViewItemListEvent.toEventMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
        item_list_id?.let { put("item_list_id", it) }
        item_list_name?.let { put("item_list_name", it) }
        // The items key holds a new list of the same event item objects, not the maps built by
        // KmmEventItem.toEventMap.
        put("items", items.map { it })
    }
}

fun KmmBeginCheckoutEvent.toEventMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
        put("currency", currency)
        put("value", value)

        coupon?.let { put("coupon", it) }

        put("items", items.map { it })
    }
}

fun KmmAddShippingInfoEvent.toEventMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
        put("currency", currency)
        put("value", value)

        coupon?.let { put("coupon", it) }

        shipping_tier?.let { put("shipping_tier", it) }

        put("items", items.map { it })
    }
}

fun KmmAddPaymentInfoEvent.toEventMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
        put("currency", currency)
        put("value", value)

        coupon?.let { put("coupon", it) }

        payment_type?.let { put("payment_type", it) }

        put("items", items.map { it })
    }
}

fun KmmSelectItemEvent.toEventMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
        item_list_id?.let { put("item_list_id", it) }
        item_list_name?.let { put("item_list_name", it) }
        put("items", items.map { it })
    }
}

/**
 * There are no optional keys here, so the map always has exactly three entries: currency, value
 * and items.
 */
fun KmmGenericEvent.toEventMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
        put("currency", currency)
        put("value", value)
        put("items", items.map { it })
    }
}

/**
 * Numeric fields are converted before storing, so discount and price go in as Double and index and
 * quantity as Int; for example, a quantity of 2 is stored as the Int 2.
 */
fun KmmEventItem.toEventMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
        item_id?.let { put("item_id", it) }
        item_name?.let { put("item_name", it) }
        affiliation?.let { put("affiliation", it) }
        coupon?.let { put("coupon", it) }
        discount?.let { put("discount", it.toDouble()) }
        index?.let { put("index", it.toInt()) }
        item_brand?.let { put("item_brand", it) }
        item_category?.let { put("item_category", it) }
        price?.let { put("price", it.toDouble()) }
        quantity?.let { put("quantity", it.toInt()) }
    }
}

/**
 * Only the purchase event puts transaction_id, and it does so unconditionally; shipping and tax
 * are optional and are stored as Double.
 */
fun KMMPurchaseEvent.toEventMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
        put("currency", currency)
        put("transaction_id", transaction_id)
        put("value", value)

        coupon?.let { put("coupon", it) }
        shipping?.let { put("shipping", it.toDouble()) }
        tax?.let { put("tax", it.toDouble()) }

        put("items", items.map { it })
    }
}
