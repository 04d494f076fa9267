/*
 * Converts the deserialized checkout API model into the domain KmmCheckoutModel. transform hands
 * data to transformApiCheckoutModel, which copies the top-level costs and flags and then runs
 * three fillers in a fixed order: payment options, the selected holder (vouchers, gift cards,
 * shippings, payment, addresses, pickup points), and shipments. Each filler builds fresh domain
 * objects field by field and writes them into the one model passed down, so the fillers share that
 * model as mutable state. Several nested lists are created only for non-empty API lists; otherwise
 * the domain property keeps its class default. Null-safe transformToDomainModel functions turn
 * addresses, pickup points and lockers into domain types.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutAddressInvoice
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutBrand
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutGiftcard
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutOption
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutPaymentHolder
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutProductInfo
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutProductInfoHolder
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutProductInfoImage
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutProductVendorInfo
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutSelectedHolder
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutSelectedPayment
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutSelectedShipping
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutShipment
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutShipmentMethod
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutVendor
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutVoucher
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSelectedBillingAddress
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSelectedCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSelectedShippingAddress
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse
import gr.valdato.kmmsharedmodule.base.logic.checkout.assignShippingType
import kotlinx.serialization.Serializable

@Serializable
class KmmApiUserCheckoutResponse : KmmApiBaseResponse() {

    var data: ApiCheckoutModel? = null

    override suspend fun transform(): KmmUserCheckoutResponse {
        val response = KmmUserCheckoutResponse()
        // A null data yields a response whose data is null rather than an empty model.
        response.data = data?.let {
            it.transformApiCheckoutModel()
        }
        // The base transform runs only after data is filled in.
        super.transform(response)
        return response
    }
}

fun ApiCheckoutModel.transformApiCheckoutModel() : KmmCheckoutModel {

    val model = KmmCheckoutModel()

    with(model) {
        this.paymentCost = this@transformApiCheckoutModel.paymentCost
        this.cost = this@transformApiCheckoutModel.cost
        this.productsCost = this@transformApiCheckoutModel.productsCost
        this.shippingCost = this@transformApiCheckoutModel.shippingCost
        this.originalCost = this@transformApiCheckoutModel.originalCost
        // The API and domain names differ here: shippingOriginalCost feeds originalShippingCost.
        originalShippingCost = this@transformApiCheckoutModel.shippingOriginalCost
        this.paymentSurcharge = this@transformApiCheckoutModel.paymentSurcharge
        allowCleverPoint = this@transformApiCheckoutModel.allowCleverPoint
        allowBoxNow = this@transformApiCheckoutModel.allowBoxNow
        complete = this@transformApiCheckoutModel.complete
    }

    // fillDomainSelectedHolder must create selected before its own sub-fillers run; the shipment
    // filler does not depend on it.
    fillDomainOptionPayment(this, model)
    fillDomainSelectedHolder(this, model)
    fillDomainShipments(this, model)

    return model
}

private fun fillDomainOptionPayment(
    apiModel: ApiCheckoutModel,
    checkoutModel: KmmCheckoutModel
) {
    // A null payments list leaves options untouched, while an empty list still produces an options
    // object with an empty payment list.
    apiModel.options?.payments?.let {
        checkoutModel.options =  KmmCheckoutOption()
        checkoutModel.options?.payment = arrayListOf()
        it.forEach { apiCheckoutPaymentHolder ->
            val holder = KmmCheckoutPaymentHolder().apply {
                this.id = apiCheckoutPaymentHolder.id
                this.name = apiCheckoutPaymentHolder.name
                this.description = apiCheckoutPaymentHolder.description
                this.image = apiCheckoutPaymentHolder.image
                this.installments = apiCheckoutPaymentHolder.installments
                this.installmentAmount = apiCheckoutPaymentHolder.installmentAmount
                this.interest = apiCheckoutPaymentHolder.interest
                this.fee = apiCheckoutPaymentHolder.fee
                this.isVirtualFee = apiCheckoutPaymentHolder.isVirtualFee
            }
            checkoutModel.options?.payment?.add(holder)
        }
    }
}

private fun fillDomainSelectedShippings(
    apiModel: ApiCheckoutModel,
    checkoutModel: KmmCheckoutModel
) {
    // This writes through checkoutModel.selected, so the holder must already exist; if it were
    // null, the list assignment and every add would silently do nothing.
    apiModel.selected?.shippings?.let {
        checkoutModel?.selected?.shippings = arrayListOf()
        it.forEach { apiSelectedShipment ->

            val selectedShipping = KmmCheckoutSelectedShipping().apply {
                this.shipmentId = apiSelectedShipment.shipmentId
                this.shipmentMethodKey = apiSelectedShipment.shipmentMethodKey
                this.name = apiSelectedShipment.name
                this.cost = apiSelectedShipment.cost
                // The API deliveryTime is stored as the domain deliveryDate.
                this.deliveryDate = apiSelectedShipment.deliveryTime
            }
            checkoutModel.selected?.shippings?.add(selectedShipping)
        }
    }
}

private fun fillDomainSelectedPayment(
    apiModel: ApiCheckoutModel,
    checkoutModel: KmmCheckoutModel
) {

    // A payment object is created whenever the holder exists, so with no API payment the domain
    // still carries a payment whose paymentId is null.
    checkoutModel.selected?.let {
        it.payment = KmmCheckoutSelectedPayment()
    }

    checkoutModel.selected?.payment?.let {
        it.paymentId = apiModel.selected?.payment?.id
    }

    checkoutModel.selected?.shippingAddress = apiModel.selected?.shippingAddress.transformToDomainModel()

    checkoutModel.selected?.billingAddress = apiModel.selected?.billingAddress.transformToDomainModel()

    checkoutModel.selected?.cleverPoint = transformToDomainModel(apiModel.selected?.cleverPoint)

    // complete is set again from the same source already copied in transformApiCheckoutModel.
    checkoutModel.complete = apiModel.complete

}

private fun fillDomainSelectedHolder(
    apiModel: ApiCheckoutModel,
    checkoutModel: KmmCheckoutModel
) {

    with(checkoutModel) {
        // The holder is always a new object, even when apiModel.selected is null. Callers
        // therefore see a non-null selected with null sub-fields, and the fillers below depend on
        // it to write through selected?.
        this.selected = KmmCheckoutSelectedHolder()
    }

    fillDomainVoucher(apiModel, checkoutModel)
    fillDomainGiftcard(apiModel, checkoutModel)
    fillDomainSelectedShippings(apiModel, checkoutModel)
    fillDomainSelectedPayment(apiModel, checkoutModel)

    // cleverPoint gets the same value fillDomainSelectedPayment already gave it; boxNow is set
    // only here.
    checkoutModel?.selected?.cleverPoint = transformToDomainModel(apiModel.selected?.cleverPoint)
    checkoutModel?.selected?.boxNow = apiModel.selected?.boxNow.transformToDomainModel()
}

private fun fillDomainGiftcard(
    apiModel: ApiCheckoutModel,
    checkoutModel: KmmCheckoutModel
) {
    // The list is created only for a non-empty input. For null or empty input, the loop adds
    // nothing, and giftCards keeps the holder's default.
    if(apiModel.selected?.giftCards?.isNotEmpty() == true) {
        checkoutModel.selected?.giftCards = arrayListOf()
    }
    apiModel.selected?.giftCards?.forEach {

        val giftcard = KmmCheckoutGiftcard()
        giftcard.id = it.id
        giftcard.code = it.code
        giftcard.name = it.name
        giftcard.amount = it.amount

        checkoutModel.selected?.giftCards?.add(giftcard)
    }
}

private fun fillDomainVoucher(
    apiModel: ApiCheckoutModel,
    checkoutModel: KmmCheckoutModel
) {
    // Same rule as gift cards: an empty or null API list leaves vouchers at the holder default.
    if(apiModel.selected?.vouchers?.isNotEmpty() == true) {
        checkoutModel.selected?.vouchers = arrayListOf()
    }
    apiModel.selected?.vouchers?.forEach { apiCheckoutVoucher ->
        val voucher = KmmCheckoutVoucher().apply {
            this.id = apiCheckoutVoucher.id
            this.code = apiCheckoutVoucher.code
            this.name = apiCheckoutVoucher.name
            this.amount = apiCheckoutVoucher.amount
        }
        checkoutModel.selected?.vouchers?.add(voucher)
    }
}

private fun fillDomainShipments(
    apiModel: ApiCheckoutModel,
    checkoutModel: KmmCheckoutModel
) {

    // Shipments follow the same non-empty rule; with no shipments the model's default stays.
    if(apiModel.shipments?.isNotEmpty() == true) {
        checkoutModel.shipments = arrayListOf()
    }

    apiModel.shipments?.forEach { apiModelShipment ->

        val shipment = KmmCheckoutShipment().apply {
            this.id = apiModelShipment.id
            this.cost = apiModelShipment.cost

            // Vendor, products and methods are filled first. The shipment is then added to the
            // list, and only after that does assignShippingType run, with all nested data in
            // place.
            fillVendor(apiModelShipment, this)
            fillShipmentProducts(apiModelShipment, this)
            fillShipmentMethods(apiModelShipment, this)

            checkoutModel.shipments?.add(this)

            assignShippingType()
        }
    }
}

private fun fillShipmentMethods(
    apiShipment: ApiCheckoutShipment,
    checkoutShipment: KmmCheckoutShipment
) {
    // Methods follow the same non-empty rule as the other lists.
    if(apiShipment.shipmentMethods?.isNotEmpty() == true) {
        checkoutShipment.shipmentMethods = arrayListOf()
    }

    apiShipment.shipmentMethods?.forEach { apiShipmentMethod ->
        val checkoutShipmentMethod = KmmCheckoutShipmentMethod().apply {
            this.id = apiShipmentMethod.id
            this.cost = apiShipmentMethod.cost
            this.originalCost = apiShipmentMethod.originalCost
            this.shipmentMethodKey = apiShipmentMethod.shipmentMethodKey
            this.name = apiShipmentMethod.name
            this.carrierName = apiShipmentMethod.carrierName
            this.deliveryTime = apiShipmentMethod.deliveryTime
            this.codSupport = apiShipmentMethod.codSupport
            this.selected = apiShipmentMethod.selected
        }
        checkoutShipment.shipmentMethods?.add(checkoutShipmentMethod)
    }
}

private fun fillShipmentProducts(
    apiShipment: ApiCheckoutShipment,
    checkoutShipment: KmmCheckoutShipment
) {
    if(apiShipment.products?.isNotEmpty() == true) {
        checkoutShipment.products = arrayListOf()
    }

    apiShipment.products?.forEach { apiInfoHolder ->
        val kmmInfoHolder = KmmCheckoutProductInfoHolder().apply {
            this.id = apiInfoHolder.id
            // productId is taken from the holder's id, so id and productId always end up equal.
            this.productId = apiInfoHolder.id
            this.masterProductId = apiInfoHolder.masterProductId
            this.quantity = apiInfoHolder.quantity
            this.price = apiInfoHolder.price

            fillProduct(apiInfoHolder, this)
        }
        checkoutShipment.products?.add(kmmInfoHolder)
    }
}

private fun fillProduct(
    apiInfoHolder: ApiCheckoutProductInfoHolder,
    infoHolder: KmmCheckoutProductInfoHolder
) {
    // When the API product is null, a product with all-null fields is still attached, and image
    // filling is skipped.
    val apiProduct = apiInfoHolder.product
    val kmmProduct = KmmCheckoutProductInfo().apply {
        this.id = apiProduct?.id
        this.name = apiProduct?.name
        this.masterProductId = apiProduct?.masterProductId
        this.quantity = apiProduct?.quantity
        this.price = apiProduct?.price
        this.listPrice = apiProduct?.listPrice

        this.brand = apiProduct?.brand?.let {
            toDomainModel(it)
        }

        if(apiProduct!= null) {
            fillImages(apiProduct, this)
        }

        this.category = apiProduct?.category?.let {
            toDomainModel(it)
        }

        this.vendor = apiProduct?.vendor?.let {
            toDomainModel(it)
        }
    }

    infoHolder.product = kmmProduct
}

private fun fillImages(
    apiProductInfo: ApiCheckoutProductInfo,
    productInfo: KmmCheckoutProductInfo
) {
    // Unlike the other lists, images is always a fresh list, so a product with null API images
    // gets an empty list rather than null.
    productInfo.images = arrayListOf()
    apiProductInfo.images?.forEach {
        val checkoutProductInfoImage = KmmCheckoutProductInfoImage().apply {
            this.url = it.url
            this.fileName = it.fileName
        }
        productInfo.images?.add(checkoutProductInfoImage)
    }
}

private fun fillVendor(
    apiShipment: ApiCheckoutShipment,
    checkoutShipment: KmmCheckoutShipment
) {
    val apiVendor = apiShipment.vendor
    // A vendor is always created; with a null API vendor its fields are null and its Rating has
    // null score and votes.
    checkoutShipment.vendor = KmmCheckoutVendor().apply {
        this.id = apiVendor?.id
        this.name = apiVendor?.name
        this.memberSince = apiVendor?.memberSince
        this.cyprusShipping = apiVendor?.cyprusShipping
        this.rating = Rating().apply {
            this.score = apiVendor?.rating?.score
            this.votes = apiVendor?.rating?.votes
        }
    }
}

private fun toDomainModel(apiVendor: ApiCheckoutProductVendorInfo): KmmCheckoutProductVendorInfo {
    val kmmCheckoutProductVendorInfo = KmmCheckoutProductVendorInfo().apply {
        this.id = apiVendor.id
        this.name = apiVendor.name
        this.memberSince = apiVendor.memberSince
        this.cyprusShipping = apiVendor.cyprusShipping
        // rating passes straight across with no per-field conversion, unlike fillVendor, which
        // builds a new Rating.
        this.rating = apiVendor.rating
    }
    return kmmCheckoutProductVendorInfo
}

private fun toDomainModel(apiCategory: ApiCheckoutCategory): KmmCheckoutCategory {
    val kmmCheckoutCategory = KmmCheckoutCategory().apply {
        this.id = apiCategory.id
        this.name = apiCategory.name
        this.path = apiCategory.path
    }
    return kmmCheckoutCategory
}

private fun toDomainModel(apiBrand: ApiCheckoutBrand): KmmCheckoutBrand {
    val kmmCheckoutBrand = KmmCheckoutBrand().apply {
        this.id = apiBrand.id
        this.name = apiBrand.name
        this.value = apiBrand.value
    }
    return kmmCheckoutBrand
}



/**
 * The morning and afternoon prefixes are removed and the word for "until" becomes a dash, so
 * "Πρωί: Από 09:00 έως 13:00" becomes "09:00 - 13:00". Null input returns null.
 */
fun stripBackEndDeliveryTimeStrings(backEndString: String?) : String? {
    return backEndString?.replace("Πρωί: Από ", "")?.replace("Απόγευμα: Από ", "")?.replace("έως", "-")
}

/**
 * Declared on a nullable receiver so results of ?. chains can call it directly; null in gives null
 * out.
 */
fun KmmApiSelectedShippingAddress?.transformToDomainModel(): KmmSelectedShippingAddress? {
    if(this == null) {
        return null
    }

    val selectedShippingAddress = KmmSelectedShippingAddress().apply {
        this.firstName = this@transformToDomainModel.firstName
        this.lastName = this@transformToDomainModel.lastName
        this.street = this@transformToDomainModel.street
        this.streetNo = this@transformToDomainModel.streetNo
        this.city = this@transformToDomainModel.city
        this.zipCode = this@transformToDomainModel.zipCode
        this.countryCode = this@transformToDomainModel.countryCode
        this.country = this@transformToDomainModel.country
        this.state = this@transformToDomainModel.state
        this.phone = this@transformToDomainModel.phone
        this.email = this@transformToDomainModel.email
        this.doorBell = this@transformToDomainModel.doorBell
        this.floor = this@transformToDomainModel.floor
        this.deliveryComments = this@transformToDomainModel.deliveryComments
        this.company = this@transformToDomainModel.company
        this.invoice = this@transformToDomainModel.invoice?.let {
            toDomainModel(it)
        }
        // Only the shipping address carries the CleverPoint and BoxNow flags; the billing mapping
        // below has no equivalent.
        this.isCleverPoint = this@transformToDomainModel.isCleverPoint
        this.isBoxNow = this@transformToDomainModel.isBoxNow
    }

    return selectedShippingAddress
}

/**
 * Copies the same address and invoice fields as the shipping variant, without the pickup flags; a
 * null receiver returns null.
 */
fun KmmApiSelectedBillingAddress?.transformToDomainModel(): KmmSelectedBillingAddress? {
    if(this == null) {
        return null
    }

    val selectedShippingAddress = KmmSelectedBillingAddress().apply {
        this.firstName = this@transformToDomainModel.firstName
        this.lastName = this@transformToDomainModel.lastName
        this.street = this@transformToDomainModel.street
        this.streetNo = this@transformToDomainModel.streetNo
        this.city = this@transformToDomainModel.city
        this.zipCode = this@transformToDomainModel.zipCode
        this.countryCode = this@transformToDomainModel.countryCode
        this.country = this@transformToDomainModel.country
        this.state = this@transformToDomainModel.state
        this.phone = this@transformToDomainModel.phone
        this.email = this@transformToDomainModel.email
        this.doorBell = this@transformToDomainModel.doorBell
        this.floor = this@transformToDomainModel.floor
        this.deliveryComments = this@transformToDomainModel.deliveryComments
        this.company = this@transformToDomainModel.company
        this.invoice = this@transformToDomainModel.invoice?.let {
            toDomainModel(it)
        }
    }

    return selectedShippingAddress
}


/**
 * Returns null for null input; otherwise it copies the invoice fields, including doy and doyName,
 * unchanged.
 */
private fun toDomainModel(apiInvoice: KmmApiCheckoutAddressInvoice?): KmmCheckoutAddressInvoice?{

    if(apiInvoice == null) {
        return null
    }

    val invoice = KmmCheckoutAddressInvoice().apply {
        this.name = apiInvoice.name
        this.occupation = apiInvoice.occupation
        this.address = apiInvoice.address
        this.zipCode = apiInvoice.zipCode
        this.city = apiInvoice.city
        this.doy = apiInvoice.doy
        this.doyName = apiInvoice.doyName
        this.vatNumber = apiInvoice.vatNumber
    }

    return invoice
}

/**
 * Unlike the address and locker mappers, this is a plain private function taking a nullable
 * argument; null returns null.
 */
private fun transformToDomainModel(apiPoint: KmmApiSelectedCleverPoint?): KmmSelectedCleverPoint? {
    if(apiPoint == null) {
        return null
    }

    val kmmPoint = KmmSelectedCleverPoint().apply {
        this.address = apiPoint.address
        this.city = apiPoint.city
        this.code = apiPoint.code
        this.name = apiPoint.name
        this.phone = apiPoint.phone
        // The API field codeAvailable maps to the domain field codAvailable.
        this.codAvailable = apiPoint.codeAvailable
        this.prefix = apiPoint.prefix
        this.stationId = apiPoint.stationId
        this.zipCode = apiPoint.zipCode
    }

    return kmmPoint
}

/**
 * A null locker returns null; otherwise id, coordinates, name, postal code and both address lines
 * are copied.
 */
fun KmmApiBoxNow?.transformToDomainModel(): KmmBoxNow? {
    if (this == null) {
        return null
    }

    val kmmBoxNow = KmmBoxNow().apply {
        this.lockerId = this@transformToDomainModel.lockerId
        this.lockerLat = this@transformToDomainModel.lockerLat
        this.lockerLng = this@transformToDomainModel.lockerLng
        this.lockerName = this@transformToDomainModel.lockerName
        this.lockerPostalCode = this@transformToDomainModel.lockerPostalCode
        this.lockerAddressLine1 = this@transformToDomainModel.lockerAddressLine1
        this.lockerAddressLine2 = this@transformToDomainModel.lockerAddressLine2
    }

    return kmmBoxNow
}
