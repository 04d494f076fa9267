/*
 * Part of the local stand-in servers (stubs/server): the backend's shop. Products, offers, vendors,
 * categories and stores from the catalogue; per user a cart whose totals follow quantities, coupons
 * and gift cards; a checkout built from the cart (shipments by vendor, shipment methods, payment
 * options, address or parcel locker, invoice data from the tax registry by VAT number); orders
 * created by checkout (stock taken), paid on the payment page, paged in the history and cancelled by
 * cancel (stock given back); a retry of an unpaid order gives its lines back to the cart.
 */
package stubs.server

import kotlinx.serialization.json.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal class CartLine(val id: String, val offer: Offer, var quantity: Int)

internal class Cart {
    val lines = mutableListOf<CartLine>()
    var voucher: JsonObject? = null
    var giftCard: String? = null
}

/** What the user picked on the checkout screen, kept between calls until an order is made. */
internal class CheckoutChoices {
    val shippings = mutableMapOf<String, String>()
    var payment: String? = null
    var shippingAddress: JsonObject? = null
    var cleverPoint: JsonObject? = null
    var boxNow: JsonObject? = null
    var vatNumber: String? = null

    fun clear() {
        shippings.clear(); payment = null; shippingAddress = null; cleverPoint = null; boxNow = null; vatNumber = null
    }
}

internal class OrderLine(val offer: Offer, val quantity: Int, val price: Int)

internal class SubOrder(val id: String, val vendor: Vendor, val methodKey: String, val methodName: String, val shippingCost: Int, val lines: List<OrderLine>) {
    var status: String = Shop.SUBMITTED
    val subtotal: Int get() = lines.sumOf { it.price * it.quantity }
}

internal class Order(
    val id: String, val user: User, val createdAt: String, val subOrders: List<SubOrder>, val cost: Int, val subtotal: Int,
    val payment: JsonObject, val shippingAddress: JsonObject?, val billingAddress: JsonObject?,
) {
    val finished: Boolean get() = subOrders.all { it.status in Shop.FINAL }
}

/** Money of a cart or checkout, in cents. */
private class Totals(
    val productsCost: Int, val productsOriginalCost: Int, val shippingCost: Int, val shippingOriginalCost: Int,
    val voucher: Int, val surcharge: Int, val gift: Int,
) {
    val cost get() = productsCost + shippingCost - voucher
    val paymentCost get() = cost + surcharge - gift
    val originalCost get() = productsOriginalCost + shippingOriginalCost
}

internal class Shop(private val catalog: Catalog, private val accounts: Accounts) {
    private val orders = mutableListOf<Order>()
    private var nextLine = 7_000_001L
    private var nextOrder = 2_400_001L

    fun handle(call: Call): Reply? = when {
        call.on("GET", "product/*") -> product(call, call.args[0], false)
        call.on("GET", "product/*/offers") -> product(call, call.args[0], true)
        call.on("GET", "vendor/*") -> jsonReply(obj("data" to catalog.vendorDetails(catalog.vendors[call.args[0]] ?: throw notFound("Ο πωλητής δεν βρέθηκε"))))
        call.on("GET", "categories/virtual") -> ok(catalog.virtualCategories.map(catalog::virtualCategoryJson))
        call.on("GET", "categories/virtual/*") -> ok(catalog.virtualCategoryJson(
            catalog.virtualCategories.firstOrNull { it.str("id") == call.args[0] } ?: throw notFound("Η κατηγορία δεν βρέθηκε")))
        call.on("GET", "categories/*") -> ok(catalog.categoryTree(category(call.args[0])))
        call.on("GET", "categories/*/filters") -> ok(category(call.args[0]).filters)
        call.on("GET", "*/v1/mm/stores") -> stores(call)
        call.on("GET", "user/cart") -> ok(cartJson(accounts.user(call)))
        call.on("POST", "user/cart") -> addToCart(call)
        call.on("PATCH", "user/cart") -> patchCart(call)
        call.on("PATCH", "user/cart/*/quantity") -> changeQuantity(call, call.args[0])
        call.on("DELETE", "user/cart/*") -> removeLine(call, call.args[0])
        call.on("DELETE", "user/coupon/*") -> removeVoucher(call, call.args[0])
        call.on("DELETE", "user/gift-card") -> removeGiftCard(call)
        call.on("GET", "user/checkout") -> ok(checkoutJson(accounts.user(call)))
        call.on("PATCH", "user/checkout") -> patchCheckout(call)
        call.on("POST", "user/checkout") -> placeOrder(call)
        call.on("POST", "user/checkout/retry/*") -> retryPayment(call, call.args[0])
        call.on("GET", "user/order") -> orderPage(call)
        call.on("GET", "user/order/cancel/reasons") -> ok(catalog.cancelReasons.map { obj("id" to it.int("id"), "name" to it.str("name")) })
        call.on("GET", "user/order/*") -> order(call, call.args[0])
        call.on("POST", "user/order/*/cancel") -> cancel(call, call.args[0])
        else -> null
    }

    // ----- catalogue -----

    private fun category(id: String) = id.toIntOrNull()?.let(catalog::category) ?: throw notFound("Η κατηγορία δεν βρέθηκε")

    private fun product(call: Call, id: String, offersOnly: Boolean): Reply {
        accounts.user(call)
        // A variant's sku (the product page opens a chosen variant by it) names that variant.
        val bySku = catalog.variants[id]
        val product = catalog.products[id] ?: catalog.offers[id]?.product ?: bySku?.product ?: catalog.products.values.firstOrNull { it.sku == id } ?: throw notFound("Το προϊόν δεν βρέθηκε")
        val variant = (if (call.query["originalValue"] == null) bySku else null) ?: product.variant(call.query["originalValue"]) ?: throw notFound("Η επιλογή δεν υπάρχει για αυτό το προϊόν")
        val zipCode = call.query["zipCode"]
        return if (offersOnly) ok(variant.offers.filter { it.active }.map { catalog.offerJson(it, zipCode) })
        else ok(catalog.productJson(product, variant, zipCode))
    }

    private fun stores(call: Call): Reply {
        accounts.user(call)
        val stores = catalog.storesJson(call.query["locale"] ?: "el", call.query["isCheckout"] == "true")
        return jsonReply(obj("code" to 0, "success" to true, "message" to "", "storesDto" to obj("stores" to stores), "result" to "success"))
    }

    // ----- cart -----

    private fun line(user: User, id: String) =
        user.cart.lines.firstOrNull { it.id == id } ?: user.cart.lines.firstOrNull { it.offer.id == id } ?: throw notFound("Το προϊόν δεν είναι στο καλάθι")

    private fun voucherAmount(voucher: JsonObject, productsCost: Int): Int =
        voucher.int("percent")?.let { productsCost * it / 100 } ?: minOf(voucher.int("amount") ?: 0, productsCost)

    /** Totals of the user's cart, with [shipping] (cost, original cost) per vendor and a payment [surcharge]. */
    private fun totals(user: User, shipping: Map<Vendor, Pair<Int, Int>>, surcharge: Int): Totals {
        val cart = user.cart
        val productsCost = cart.lines.sumOf { it.offer.price * it.quantity }
        // A voucher whose minimum the cart no longer reaches falls off.
        if (cart.voucher?.let { productsCost < (it.int("minCost") ?: 0) } == true || cart.lines.isEmpty()) cart.voucher = null
        val voucher = cart.voucher?.let { voucherAmount(it, productsCost) } ?: 0
        val shippingCost = shipping.values.sumOf { it.first }
        val beforeGift = productsCost + shippingCost - voucher + surcharge
        val gift = cart.giftCard?.let { minOf(catalog.giftCards[it] ?: 0, beforeGift) } ?: 0
        return Totals(productsCost, cart.lines.sumOf { it.offer.listPrice * it.quantity }, shippingCost, shipping.values.sumOf { it.second }, voucher, surcharge, gift)
    }

    private fun vendorSubtotals(user: User) = user.cart.lines.groupBy { it.offer.vendor }.mapValues { (_, lines) -> lines.sumOf { it.offer.price * it.quantity } }

    private fun couponsJson(user: User, totals: Totals) = listOf(
        "vouchers" to listOfNotNull(user.cart.voucher?.let { obj("id" to it.str("id"), "code" to it.str("code"), "name" to it.str("name"), "amount" to totals.voucher) }),
        "giftCards" to listOfNotNull(user.cart.giftCard?.let { code ->
            val card = catalog.giftCardData.getValue(code)
            obj("id" to card.str("id"), "code" to code, "name" to card.str("name"), "amount" to totals.gift)
        }),
    )

    private fun cartJson(user: User): JsonObject {
        val shipping = vendorSubtotals(user).mapValues { (vendor, subtotal) -> vendor.shippingFor(subtotal) to vendor.shippingCost }
        val totals = totals(user, shipping, 0)
        val address = accounts.defaultAddress(user)
        val products = user.cart.lines.map { line ->
            val offer = line.offer
            val product = offer.product
            obj(
                "id" to line.id, "productId" to offer.id, "masterProductId" to product.id, "price" to offer.price,
                "adultContent" to product.adult, "quantity" to line.quantity,
                "product" to obj(
                    "id" to offer.id, "name" to product.name, "masterProductId" to product.id, "quantity" to offer.stock,
                    "price" to offer.price, "listPrice" to offer.listPrice,
                    "brand" to obj("id" to product.brand.str("id"), "name" to product.brand.str("name"), "value" to product.brand.str("value")),
                    "images" to product.images.map { obj("filename" to it, "url" to catalog.imageUrl(it)) },
                    "category" to catalog.categoryJson(product.category, false),
                    "vendor" to obj("id" to offer.vendor.id, "name" to offer.vendor.name, "rating" to obj("score" to offer.vendor.score, "votes" to offer.vendor.votes)),
                    "memberSince" to offer.vendor.memberSince, "cyprusShipping" to offer.vendor.cyprusShipping,
                    "adultContent" to product.adult, "leaf" to catalog.leafJson(offer),
                ),
            )
        }
        val info = obj(
            "originalCost" to totals.originalCost, "cost" to totals.cost, "paymentCost" to totals.paymentCost,
            "productsOriginalCost" to totals.productsOriginalCost, "productsCost" to totals.productsCost,
            "shippingOriginalCost" to totals.shippingOriginalCost, "shippingCost" to totals.shippingCost,
            "numDeliveries" to shipping.size, "zipCode" to address?.str("zipCode"), "area" to address?.str("city"),
            *couponsJson(user, totals).toTypedArray(),
        )
        return obj("info" to info, "products" to products)
    }

    /** The answer of an add or a quantity change: code 1 with a notice when stock allowed fewer pieces than asked. */
    private fun quantityAnswer(granted: Int, wanted: Int, message: String): Reply =
        if (granted < wanted) ok(obj("code" to 1, "notice" to "Διαθέσιμα μόνο $granted τεμάχια"), message)
        else ok(obj("code" to 0, "notice" to null), message)

    private fun checkQuantity(quantity: Int) {
        if (quantity < 1) throw badRequest(1002, "Μη έγκυρη ποσότητα")
        if (quantity > Catalog.MAX_LINE_QUANTITY) throw badRequest(1004, "Η μέγιστη ποσότητα ανά προϊόν είναι ${Catalog.MAX_LINE_QUANTITY}")
    }

    private fun addToCart(call: Call): Reply {
        val user = accounts.user(call)
        val body = call.body
        val master = body.str("masterProductId")
        val offer = catalog.offers[body.str("productId")]
            ?: catalog.products[body.str("productId") ?: master]?.variant(null)?.recommended()
            ?: throw notFound("Το προϊόν δεν βρέθηκε")
        if (master != null && master != offer.product.id) throw badRequest(1003, "Η προσφορά δεν ανήκει στο προϊόν")
        if (!offer.available) throw badRequest(1003, "Το προϊόν δεν είναι διαθέσιμο")
        val line = user.cart.lines.firstOrNull { it.offer == offer }
        val wanted = (line?.quantity ?: 0) + (body.int("quantity") ?: 1)
        checkQuantity(wanted)
        val granted = minOf(wanted, offer.stock)
        if (line == null) user.cart.lines.add(CartLine((nextLine++).toString(), offer, granted)) else line.quantity = granted
        return quantityAnswer(granted, wanted, "Το προϊόν προστέθηκε στο καλάθι")
    }

    private fun changeQuantity(call: Call, id: String): Reply {
        val line = line(accounts.user(call), id)
        val wanted = call.body.int("quantity") ?: throw badRequest(1002, "Μη έγκυρη ποσότητα")
        checkQuantity(wanted)
        if (!line.offer.available) throw badRequest(1003, "Το προϊόν δεν είναι διαθέσιμο")
        line.quantity = minOf(wanted, line.offer.stock)
        return quantityAnswer(line.quantity, wanted, "Η ποσότητα άλλαξε")
    }

    private fun removeLine(call: Call, id: String): Reply {
        val user = accounts.user(call)
        user.cart.lines.remove(line(user, id))
        return okEmpty("Το προϊόν αφαιρέθηκε από το καλάθι")
    }

    /** Applies a voucher code or a gift card code to the user's cart; codes match as written, case included, as the app finds them. */
    private fun applyCoupon(user: User, code: String) {
        val key = code.trim()
        val voucher = catalog.vouchers.firstOrNull { it.str("code") == key }
        when {
            voucher != null -> {
                val minCost = voucher.int("minCost") ?: 0
                if (user.cart.lines.sumOf { it.offer.price * it.quantity } < minCost) {
                    throw badRequest(1149, "Το κουπόνι ισχύει για αγορές άνω των ${minCost / 100}€")
                }
                user.cart.voucher = voucher
            }
            key in catalog.giftCards -> {
                if ((catalog.giftCards[key] ?: 0) <= 0) throw badRequest(1147, "Η δωροκάρτα δεν έχει υπόλοιπο")
                user.cart.giftCard = key
            }
            else -> throw badRequest(1148, "Μη έγκυρος κωδικός κουπονιού ή δωροκάρτας")
        }
    }

    private fun patchCart(call: Call): Reply {
        val user = accounts.user(call)
        call.body.str("coupon")?.takeIf { it.isNotBlank() }?.let { applyCoupon(user, it) }
        return ok(cartJson(user))
    }

    private fun removeVoucher(call: Call, code: String): Reply {
        val user = accounts.user(call)
        if (user.cart.voucher?.str("code")?.equals(code, ignoreCase = true) != true) throw notFound("Το κουπόνι δεν είναι στο καλάθι")
        user.cart.voucher = null
        return ok(cartJson(user), "Το κουπόνι αφαιρέθηκε")
    }

    private fun removeGiftCard(call: Call): Reply {
        val user = accounts.user(call)
        user.cart.giftCard ?: throw notFound("Δεν υπάρχει δωροκάρτα στο καλάθι")
        user.cart.giftCard = null
        return ok(cartJson(user), "Η δωροκάρτα αφαιρέθηκε")
    }

    // ----- checkout -----

    private class Shipment(val id: String, val vendor: Vendor, val lines: List<CartLine>, val methods: List<JsonObject>) {
        val selected: JsonObject? get() = methods.firstOrNull { it.bool("selected") == true }
    }

    private fun shipmentId(vendor: Vendor) = "SH-${vendor.id}"

    private fun zipCode(user: User) = (user.checkout.shippingAddress ?: accounts.defaultAddress(user))?.str("zipCode")

    private fun shipments(user: User): List<Shipment> = user.cart.lines.groupBy { it.offer.vendor }.map { (vendor, lines) ->
        val base = vendor.shippingFor(lines.sumOf { it.offer.price * it.quantity })
        val days = lines.maxOf { catalog.deliveryDays(it.offer, zipCode(user)) }
        val methods = vendor.methods.mapNotNull { key ->
            val method = catalog.shipmentMethods[key] ?: return@mapNotNull null
            val delta = method.int("costDelta") ?: 0
            obj(
                "id" to "${shipmentId(vendor)}-$key", "cost" to maxOf(0, base + delta), "originalCost" to maxOf(0, vendor.shippingCost + delta),
                "shipmentMethodKey" to key, "name" to method.str("name"), "carrierName" to method.str("carrierName"),
                "deliveryTime" to "Παράδοση έως ${catalog.deliveryDate(days)}", "codSupport" to method.bool("codSupport"),
                "codPosSupport" to method.bool("codPosSupport"), "selected" to (user.checkout.shippings[vendor.id] == key),
            )
        }
        Shipment(shipmentId(vendor), vendor, lines, methods)
    }

    /** The shipping address the checkout shows: the one patched in, else the default address with the profile's name and contact. */
    private fun shippingAddress(user: User): JsonObject? = user.checkout.shippingAddress ?: accounts.defaultAddress(user)?.let {
        obj(
            "firstName" to (it.str("firstName") ?: user.firstName), "lastName" to (it.str("lastName") ?: user.lastName),
            "street" to it.str("street"), "streetNo" to it.str("streetNo"), "zipCode" to it.str("zipCode"), "areaCode" to it.str("areaCode"),
            "countryCode" to (it.str("countryCode") ?: "GR"), "country" to "Ελλάδα", "state" to it.str("state"),
            "phone" to (it.str("phone") ?: user.phone ?: user.mobile), "email" to user.email, "company" to null, "city" to it.str("city"),
            "doorBell" to it.str("doorBell"), "floor" to it.str("floor"), "deliveryComments" to it.str("deliveryComments"),
            "invoice" to null, "isBoxNow" to false, "isCleverPoint" to false,
        )
    }

    /** A chosen parcel locker (CleverPoint or BOX NOW) as the shipping address, flagged as such, with the profile's name and contact; null without one. */
    private fun lockerAddress(user: User): JsonObject? {
        val point = user.checkout.cleverPoint
        val box = user.checkout.boxNow
        if (point == null && box == null) return null
        return obj(
            "firstName" to user.firstName, "lastName" to user.lastName, "company" to (point?.str("Name") ?: box?.str("boxnowLockerName")),
            "street" to (point?.str("AddressLine1") ?: box?.str("boxnowLockerAddressLine1")), "streetNo" to null,
            "zipCode" to (point?.str("ZipCode") ?: box?.str("boxnowLockerPostalCode")), "city" to (point?.str("City") ?: box?.str("boxnowLockerAddressLine2")),
            "countryCode" to "GR", "country" to "Ελλάδα", "phone" to (user.phone ?: user.mobile), "email" to user.email,
            "invoice" to null, "isBoxNow" to (point == null), "isCleverPoint" to (point != null),
        )
    }

    /** The billing address: the home address with the VAT number and the registry's invoice data for it. */
    private fun billingAddress(user: User): JsonObject? = shippingAddress(user)?.let {
        JsonObject(it - "isBoxNow" - "isCleverPoint" - "areaCode").with("vatNumber" to user.checkout.vatNumber, "invoice" to user.checkout.vatNumber?.let(catalog.taxRegistry::get))
    }

    private fun paymentFee(id: String?) = catalog.payments.firstOrNull { it.str("id") == id }?.int("fee") ?: 0

    private fun checkoutTotals(user: User, shipments: List<Shipment>): Totals = totals(
        user,
        shipments.associate { s -> s.vendor to ((s.selected ?: s.methods.first()).int("cost")!! to (s.selected ?: s.methods.first()).int("originalCost")!!) },
        paymentFee(user.checkout.payment),
    )

    private fun isComplete(user: User, shipments: List<Shipment>, totals: Totals): Boolean {
        val choices = user.checkout
        return shipments.isNotEmpty() && shipments.all { it.selected != null } &&
            (shippingAddress(user) != null || choices.cleverPoint != null || choices.boxNow != null) &&
            (choices.payment != null || totals.paymentCost == 0)
    }

    private fun checkoutJson(user: User): JsonObject {
        val choices = user.checkout
        val shipments = shipments(user)
        val totals = checkoutTotals(user, shipments)
        val address = lockerAddress(user) ?: shippingAddress(user)
        val payments = catalog.payments.map {
            val installments = it.int("installments")
            obj(
                "id" to it.str("id"), "name" to it.str("name"), "description" to it.str("description"), "image" to catalog.imageUrl(it.str("image")),
                "installments" to installments, "installmentAmount" to installments?.let { n -> totals.paymentCost / n }, "interest" to 0,
                "fee" to it.int("fee"), "isVirtualFee" to false,
            )
        }
        val selected = obj(
            *couponsJson(user, totals).toTypedArray(),
            "shippings" to shipments.mapNotNull { s ->
                s.selected?.let { m -> obj("shipmentId" to s.id, "shipmentMethodKey" to m.str("shipmentMethodKey"), "name" to m.str("name"), "cost" to m.int("cost"), "deliveryTime" to m.str("deliveryTime")) }
            },
            "payment" to choices.payment?.let { obj("id" to it) },
            "shippingAddress" to address,
            "billingAddress" to billingAddress(user),
            "cleverPoint" to choices.cleverPoint, "boxNow" to choices.boxNow,
        )
        return obj(
            "cost" to totals.cost, "paymentCost" to totals.paymentCost, "productsCost" to totals.productsCost, "shippingCost" to totals.shippingCost,
            "originalCost" to totals.originalCost, "shippingOriginalCost" to totals.shippingOriginalCost, "paymentSurcharge" to totals.surcharge,
            "shipments" to shipments.map { s ->
                obj(
                    "id" to s.id, "vendor" to catalog.vendorJson(s.vendor), "cost" to (s.selected ?: s.methods.first()).int("cost"),
                    "products" to s.lines.map { line -> checkoutLineJson(line) }, "shipmentMethods" to s.methods,
                )
            },
            "options" to obj("payments" to payments), "selected" to selected, "complete" to isComplete(user, shipments, totals),
            "allowCleverPoint" to (shipments.isNotEmpty() && shipments.all { s -> s.methods.any { it.str("shipmentMethodKey") == CLEVER_POINT } }),
            "allowBoxNow" to (shipments.isNotEmpty() && shipments.all { s -> s.methods.any { it.str("shipmentMethodKey") == BOX_NOW } }),
        )
    }

    private fun checkoutLineJson(line: CartLine): JsonObject {
        val offer = line.offer
        val product = offer.product
        return obj(
            "id" to line.id, "productId" to offer.id, "masterProductId" to product.id, "quantity" to line.quantity, "price" to offer.price,
            "product" to obj(
                "id" to offer.id, "name" to product.name, "masterProductId" to product.id, "vendor" to catalog.vendorJson(offer.vendor),
                "category" to obj("id" to product.category.id, "name" to product.category.name, "path" to catalog.idPath(product.category)),
                "brand" to obj("id" to product.brand.str("id"), "name" to product.brand.str("name"), "value" to product.brand.str("value")),
                "quantity" to offer.stock, "price" to offer.price, "listPrice" to offer.listPrice,
                "images" to product.images.map { obj("url" to catalog.imageUrl(it), "fileName" to it) },
            ),
        )
    }

    /** Applies the keys the patch carries (a key sent as null clears that choice) and answers the new checkout; a refused patch changes nothing. */
    private fun patchCheckout(call: Call): Reply {
        val user = accounts.user(call)
        val body = call.body
        val choices = user.checkout
        val shipments = shipments(user)
        val shippings = choices.shippings.toMutableMap()
        body.objects("shippings").forEach { option ->
            val shipment = shipments.firstOrNull { it.id == option.str("shipmentId") } ?: throw badRequest(1007, "Άγνωστη αποστολή ${option.str("shipmentId")}")
            val key = option.str("shipmentMethodKey")
            if (shipment.methods.none { it.str("shipmentMethodKey") == key }) throw badRequest(1007, "Ο τρόπος αποστολής $key δεν προσφέρεται")
            shippings[shipment.vendor.id] = key!!
        }
        val payment = if ("payment" in body) body.child("payment")?.str("paymentId") else choices.payment
        if (payment != null && catalog.payments.none { it.str("id") == payment }) throw badRequest(1008, "Άγνωστος τρόπος πληρωμής $payment")
        if (payment == "cod" && shippings.values.any { catalog.shipmentMethods[it]?.bool("codSupport") == false }) {
            throw badRequest(1008, "Η αντικαταβολή δεν είναι διαθέσιμη για τον τρόπο αποστολής που επιλέχθηκε")
        }
        val vat = if ("vatNumber" in body) body.str("vatNumber")?.takeIf { it.isNotBlank() } else choices.vatNumber
        if (vat != null && !Regex("^[0-9]{9}$").matches(vat)) throw badRequest(1009, "Μη έγκυρο ΑΦΜ")
        if (vat != null && vat !in catalog.taxRegistry) throw badRequest(1009, "Το ΑΦΜ $vat δεν βρέθηκε στο φορολογικό μητρώο")
        body.str("coupon")?.takeIf { it.isNotBlank() }?.let { applyCoupon(user, it) }
        choices.shippings.putAll(shippings)
        choices.payment = payment
        choices.vatNumber = vat
        if ("shippingAddress" in body) choices.shippingAddress = body.child("shippingAddress")
        if ("cleverPoint" in body) choices.cleverPoint = body.child("cleverPoint")
        if ("boxNow" in body) choices.boxNow = body.child("boxNow")
        return ok(checkoutJson(user))
    }

    /** One error per cart line that can't be bought as it stands (reason inactive, noReserve or lessReserve). */
    private fun availabilityErrors(user: User) = user.cart.lines.mapNotNull { line ->
        val offer = line.offer
        val reason = when {
            !offer.active -> "inactive"
            offer.stock == 0 -> "noReserve"
            offer.stock < line.quantity -> "lessReserve"
            else -> return@mapNotNull null
        }
        obj(
            "code" to 1005, "message" to "${offer.product.name}: ${if (reason == "lessReserve") "διαθέσιμα μόνο ${offer.stock} τεμάχια" else "δεν είναι πια διαθέσιμο"}",
            "data" to obj("reason" to reason, "product" to obj("name" to offer.product.name, "quantity" to offer.stock, "id" to line.id.toLong())),
        )
    }

    private fun placeOrder(call: Call): Reply {
        val user = accounts.user(call)
        val cart = user.cart
        if (cart.lines.isEmpty()) throw badRequest(1024, "Το καλάθι είναι άδειο")
        val errors = availabilityErrors(user)
        if (errors.isNotEmpty()) throw ApiError(400, 1005, "Κάποια προϊόντα δεν είναι διαθέσιμα", obj("errors" to errors))
        val shipments = shipments(user)
        val totals = checkoutTotals(user, shipments)
        if (!isComplete(user, shipments, totals)) throw badRequest(1006, "Συμπλήρωσε διεύθυνση, τρόπο αποστολής και πληρωμής")
        val paymentId = user.checkout.payment
        val payment = catalog.payments.firstOrNull { it.str("id") == paymentId }
        val orderId = (nextOrder++).toString()
        val subOrders = shipments.mapIndexed { index, s ->
            val method = s.selected!!
            SubOrder("$orderId-${index + 1}", s.vendor, method.str("shipmentMethodKey")!!, method.str("name")!!, method.int("cost")!!,
                s.lines.map { OrderLine(it.offer, it.quantity, it.offer.price) })
        }
        val online = payment?.bool("online") == true && totals.paymentCost > 0
        subOrders.forEach { it.status = if (online) AWAITING_PAYMENT else SUBMITTED }
        orders.add(Order(
            orderId, user, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSS")), subOrders,
            totals.paymentCost, totals.productsCost, obj("id" to paymentId, "name" to payment?.str("name")),
            lockerAddress(user) ?: shippingAddress(user), billingAddress(user),
        ))
        cart.lines.forEach { it.offer.stock -= it.quantity }
        cart.giftCard?.let { catalog.giftCards[it] = (catalog.giftCards[it] ?: 0) - totals.gift }
        cart.lines.clear(); cart.voucher = null; cart.giftCard = null
        user.checkout.clear()
        return paymentAnswer(call, orders.last(), online)
    }

    private fun paymentAnswer(call: Call, order: Order, online: Boolean) = ok(obj(
        "payment" to obj("id" to order.payment.str("id")), "orderId" to order.id, "cost" to order.cost / 100.0,
        "url" to if (online) "${call.base}/pay/${order.id}" else null,
    ))

    /**
     * Gives the checkout of an unpaid order back: its lines return to the cart (stock given back), and
     * the order is withdrawn (cancelled), so paying again places the order anew from the checkout.
     */
    private fun retryPayment(call: Call, orderId: String): Reply {
        val user = accounts.user(call)
        val order = orders.firstOrNull { it.id == orderId && it.user == user } ?: throw notFound("Η παραγγελία δεν βρέθηκε")
        if (order.subOrders.any { it.status != AWAITING_PAYMENT && it.status != PAYMENT_FAILED }) throw badRequest(1018, "Η παραγγελία δεν περιμένει πληρωμή")
        withdraw(order.subOrders)
        order.subOrders.flatMap { it.lines }.forEach { line ->
            val inCart = user.cart.lines.firstOrNull { it.offer == line.offer }
            if (inCart == null) user.cart.lines.add(CartLine((nextLine++).toString(), line.offer, line.quantity)) else inCart.quantity += line.quantity
        }
        return paymentAnswer(call, order, false)
    }

    /** The payment page of an order (/pay/{id}) and its two outcomes (/pay/{id}/order-success, /pay/{id}/order-fail). */
    fun handlePayment(call: Call): Reply? {
        val order = orders.firstOrNull { it.id == call.route.firstOrNull() }
            ?: return htmlReply(page("Η παραγγελία δεν βρέθηκε", ""), 404)
        val waiting = order.subOrders.all { it.status == AWAITING_PAYMENT || it.status == PAYMENT_FAILED }
        val amount = "%.2f €".format(order.cost / 100.0)
        return when {
            call.route.size == 1 && waiting -> htmlReply(page(
                "Πληρωμή παραγγελίας ${order.id}",
                "<p>Ποσό: $amount</p><p><a id=\"pay\" href=\"/pay/${order.id}/order-success\">Πληρωμή</a></p>" +
                    "<p><a id=\"cancel\" href=\"/pay/${order.id}/order-fail\">Ακύρωση πληρωμής</a></p>",
            ))
            call.route.size == 1 -> htmlReply(page("Η παραγγελία ${order.id} δεν περιμένει πληρωμή", ""), 409)
            call.route.getOrNull(1) == "order-success" && waiting -> {
                order.subOrders.forEach { it.status = SUBMITTED }
                htmlReply(page("Η πληρωμή ολοκληρώθηκε", "<p>Παραγγελία ${order.id}, $amount</p>"))
            }
            call.route.getOrNull(1) == "order-fail" && waiting -> {
                order.subOrders.forEach { it.status = PAYMENT_FAILED }
                htmlReply(page("Η πληρωμή απέτυχε", "<p>Παραγγελία ${order.id}</p>"))
            }
            else -> htmlReply(page("Η παραγγελία ${order.id} δεν περιμένει πληρωμή", ""), 409)
        }
    }

    private fun page(title: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>"

    // ----- orders -----

    private fun orderLineJson(sub: SubOrder, line: OrderLine) = obj(
        "uuid" to "${sub.id}-${line.offer.id}", "name" to line.offer.product.name, "price" to line.price, "sumPrice" to line.price * line.quantity,
        "quantity" to line.quantity, "productId" to line.offer.id, "masterProductId" to line.offer.product.id,
        "vendor" to catalog.vendorJson(sub.vendor), "imageUrl" to catalog.imageUrl(line.offer.product.images.firstOrNull()), "shipmentId" to sub.id,
    )

    private fun subOrderJson(order: Order, sub: SubOrder) = obj(
        "id" to sub.id, "cost" to sub.subtotal + sub.shippingCost, "subtotal" to sub.subtotal, "createdAt" to order.createdAt,
        "status" to sub.status, "trackingNumber" to null, "shipmentMethodName" to sub.methodName,
        "imageUrl" to catalog.imageUrl(sub.lines.first().offer.product.images.firstOrNull()), "payment" to order.payment,
        "shippingAddress" to order.shippingAddress, "billingAddress" to order.billingAddress,
        "shipment" to obj(
            "id" to sub.id, "name" to sub.methodName, "shipmentMethodKey" to sub.methodKey, "trackingNumber" to null, "statusKey" to sub.status,
            "status" to sub.status, "deliveryDate" to catalog.deliveryDate(sub.vendor.days), "pickupDate" to null,
            "courierName" to catalog.shipmentMethods[sub.methodKey]?.str("carrierName"),
        ),
        "products" to sub.lines.map { orderLineJson(sub, it) },
    )

    private fun orderJson(order: Order) = obj(
        "id" to order.id, "cost" to order.cost, "subtotal" to order.subtotal, "createdAt" to order.createdAt,
        "subOrders" to order.subOrders.map { subOrderJson(order, it) },
    )

    /** A page of the user's orders, newest first; offset counts from 1 (0 reads as 1), isFinished 1/0 keeps finished/open orders. */
    private fun orderPage(call: Call): Reply {
        val user = accounts.user(call)
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val perPage = (call.query["perPage"]?.toIntOrNull() ?: 10).coerceIn(1, 100)
        val list = orders.filter { it.user == user }.reversed().filter {
            when (call.query["isFinished"]) {
                "1" -> it.finished
                "0" -> !it.finished
                else -> true
            }
        }
        val page = list.drop(maxOf(offset - 1, 0)).take(perPage)
        return ok(obj("info" to obj("offset" to offset, "perPage" to perPage), "results" to page.map(::orderJson)))
    }

    private fun findOrder(user: User, id: String): Pair<Order, SubOrder?> {
        orders.filter { it.user == user }.forEach { order ->
            if (order.id == id) return order to null
            order.subOrders.firstOrNull { it.id == id }?.let { return order to it }
        }
        throw notFound("Η παραγγελία δεν βρέθηκε")
    }

    private fun order(call: Call, id: String): Reply {
        val (order, sub) = findOrder(accounts.user(call), id)
        return ok(
            sub?.let { subOrderJson(order, it) }
                ?: subOrderJson(order, order.subOrders.first()).with(
                    "id" to order.id, "cost" to order.cost, "subtotal" to order.subtotal,
                    "subOrders" to order.subOrders.map { subOrderJson(order, it) },
                ),
        )
    }

    private fun cancel(call: Call, id: String): Reply {
        val (order, sub) = findOrder(accounts.user(call), id)
        val reason = call.body.int("reasonId")
        if (catalog.cancelReasons.none { it.int("id") == reason }) throw badRequest(1019, "Επίλεξε λόγο ακύρωσης")
        val targets = sub?.let { listOf(it) } ?: order.subOrders
        if (targets.any { it.status in FINAL }) throw badRequest(1020, "Η παραγγελία δεν μπορεί πια να ακυρωθεί")
        withdraw(targets)
        return okEmpty("Η παραγγελία ακυρώθηκε")
    }

    /** Cancels [targets] and gives their stock back. */
    private fun withdraw(targets: List<SubOrder>) = targets.forEach { target ->
        target.status = CANCELLED
        target.lines.forEach { it.offer.stock += it.quantity }
    }

    companion object {
        const val SUBMITTED = "Καταχωρήθηκε"
        const val AWAITING_PAYMENT = "Έλεγχος πληρωμής"
        const val PAYMENT_FAILED = "Αποτυχία πληρωμής"
        const val CANCELLED = "Ακυρώθηκε"
        const val CLEVER_POINT = "courier_center_clever_point"
        const val BOX_NOW = "courier_center_box_now"

        /** Statuses after which an order is finished: it no longer changes and can't be cancelled. */
        val FINAL = setOf("Ολοκληρώθηκε", "Απορρίφθηκε", PAYMENT_FAILED, CANCELLED, "Παραδόθηκε", "Αδυναμία Παράδοσης")
    }
}
