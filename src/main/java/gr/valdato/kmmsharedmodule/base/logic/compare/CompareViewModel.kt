/*
 * Backs a two-product comparison screen. init keeps the full candidate list and fills the left and
 * right slots from its first two entries. The intents then swap a slot's product, list choices for
 * a dropdown, open a product page or add a slot's product to the cart. Every outcome is reported
 * by assigning state, whose setter pushes each value to the delegate in assignment order.
 * getComparisonModel rebuilds the whole table from the two slots whenever they change, merging
 * both products' properties into shared rows with manufacturer rows first.
 */
package gr.valdato.kmmsharedmodule.base.logic.compare

import app.core2.AppServices
import core.BaseViewModel
import app.core2.ResourceText
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddToCartRequest
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventItem
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmGenericEvent
import gr.valdato.kmmsharedmodule.base.communication.customModels.toEventMap
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.logic.stickers.StickerHelper
import java.lang.ref.WeakReference
import platform.IconSet
import utils.toDouble

private const val ZERO = 0
private const val ONE = 1
private const val TWO = 2
private const val ZERO_DOUBLE = 0.0

class CompareViewModel(
    override var delegate: WeakReference<ICompareViewModel>?,
    private val repository: ProductRepository = ProductRepository()) : BaseViewModel<ICompareViewModel>(), CompareIntents {

    /**
     * Each assignment, even a repeat of the same value, goes to the delegate at once. If the
     * delegate or its referent is gone, the value is still stored but nobody is told.
     */
    var state: CompareState = CompareState.LoadingState
        set(value) {
            field = value
            delegate?.get()?.updateCompareState(value)
        }

    /**
     * These are the products shown in the left and right columns. A slot is null when the list had
     * too few entries, and then that column's add-to-cart and product-page intents do nothing.
     */
    private var product1: KmmProductModel? = null
    private var product2: KmmProductModel? = null

    /**
     * Holds every product the user can choose between; it stays fixed after init while the two
     * slots change.
     */
    private var compareList: MutableList<KmmProductModel> = mutableListOf()

    /**
     * Call this before the other intents, since they read the slots and list set here. With three
     * or more products the view is told to show dropdowns, which matches the early return in
     * onDropdownClicked.
     */
    override fun init(compareList: List<KmmProductModel>) {
        this.compareList = (compareList ?: emptyList()).toMutableList()
        product1 = compareList?.getOrNull(0)
        product2 = compareList?.getOrNull(1)
        val uiModel = getComparisonModel(product1, product2)
        state = CompareState.InitialState(uiModel, this.compareList.size > 2)
    }

    override fun closeButtonClicked() {
        state = CompareState.CloseState
    }

    /**
     * LEFT uses the left slot, and any other value, that is RIGHT, uses the right slot. An empty
     * slot sends no request and leaves state unchanged.
     */
    override fun addToCart(dropdownType: DropdownComparisonType) {
        when (dropdownType) {
            DropdownComparisonType.LEFT -> {
                product1?.let {
                    callAddToCart(it)
                }
            }
            else -> {
                product2?.let {
                    callAddToCart(it)
                }
            }
        }
    }

    /**
     * The view first gets LoadingState. Without a recommended offer no request is sent and an
     * empty error wrapper is reported. On success an "add_to_cart" analytics event is logged
     * before the alert state, whose flag is true only when the response code is 1. A failure
     * passes the repository's error on as ErrorState.
     */
    private fun callAddToCart(product: KmmProductModel) {
        state = CompareState.LoadingState
        val packageId = findProductIDByRecommended(product)
        if (packageId == null) {
            state = CompareState.ErrorState(KmmErrorWrapperModel())
            return
        }
        repository.addToCart(
            KmmApiAddToCartRequest(product.id, packageId, 1),
            product,
            completionBlock = {
                AppServices.firebaseCommunication?.logEvent("add_to_cart",
                    getViewItemEvent(product)?.toEventMap())
                val success = it.addToCart?.code == 1
                state = CompareState.AddedToCartAlertState(isQuantityModified = success)
            },
            errorBlock = {
                state = CompareState.ErrorState(it)
            }
        )
    }

    /**
     * The cart request needs the id of the offer flagged recommended, and the first such offer
     * wins. The result is null when no offer is flagged or the product has no offers.
     */
    private fun findProductIDByRecommended(product: KmmProductModel?): String? {
        return product?.offers?.find {
            it?.recommended == true
        }?.id
    }

    override fun onAlertPrimaryButtonClicked() {
        state = CompareState.NavigateToCartState
    }

    override fun onAlertSecondaryButtonClicked() {}

    /**
     * With two or fewer products there is nothing else to choose, so no state is emitted.
     */
    override fun onDropdownClicked(dropdownType: DropdownComparisonType) {
        if (compareList.size <= 2) {
            return
        }
        // The choices are built from a copy, so compareList itself never changes. Example: with
        // list [A, B, C, D], A left and B right, both shown products are removed (first equal
        // match each). The clicked side's product then goes back on top, so LEFT yields [A, C, D]
        // and RIGHT yields [B, C, D].
        val dataList = ArrayList<KmmProductModel>()
        dataList.addAll(compareList)
        dataList.remove(product1)
        dataList.remove(product2)
        when (dropdownType) {
            DropdownComparisonType.LEFT -> {
                product1?.let {
                    dataList.add(0, it)
                }
            }
            else -> {
                product2?.let {
                    dataList.add(0, it)
                }
            }
        }
        state = CompareState.DropdownDataState(dataList, dropdownType)
    }

    /**
     * Nothing stops picking the product already in the other slot, in which case both columns show
     * it.
     */
    override fun onProductSelected(product: KmmProductModel, dropdownType: DropdownComparisonType) {
        when (dropdownType) {
            DropdownComparisonType.LEFT -> {
                this.product1 = product
            }
            else -> {
                this.product2 = product
            }
        }
        val uiModel = getComparisonModel(this.product1, this.product2)
        // Order matters: the view first receives the rebuilt table, then the close request. state
        // is left holding CloseDropdownState.
        state = CompareState.RefreshState(uiModel)
        state = CompareState.CloseDropdownState
    }

    /**
     * Emits nothing when the chosen slot is empty; the id passed on may itself be null.
     */
    override fun onProductPDPSelected(dropdownType: DropdownComparisonType) {
        when (dropdownType) {
            DropdownComparisonType.LEFT -> {
                product1?.let {
                    state = CompareState.NavigateToPDPState(it.id)
                }
            }
            else -> {
                product2?.let {
                    state = CompareState.NavigateToPDPState(it.id)
                }
            }
        }
    }

    /**
     * Rows come first from the left product's properties, then from those only the right one has.
     * Each property name appears once, with both columns filled by name lookup.
     */
    private fun getComparisonModel(product1: KmmProductModel?, product2: KmmProductModel?) : UIModel {
        // This set is shared by both toPropertyList calls, which stops the right product's pass
        // from repeating properties already added from the left.
        val propertySet = hashSetOf<String>()
        val propertyList = toPropertyList(product1, product2, DropdownComparisonType.LEFT, propertySet)
        propertyList.addAll(toPropertyList(product2, product1, DropdownComparisonType.RIGHT, propertySet))
        // groupBy keeps groups in the order their title first appears, so rows with the same
        // feature title end up together. Example: rows Screen/Size, Battery/Capacity,
        // Screen/Resolution become Screen/Size, Resolution, Battery/Capacity. The title is blanked
        // on every row after the first in its group, so a heading shows once; null-titled rows
        // form one group too.
        val map = propertyList.groupBy {
            it.title
        }
        map.forEach {
            it.value.forEachIndexed { index, productFeature ->
                if (index != 0) productFeature.title = null
            }
        }
        val groupedList = mutableListOf<ProductFeature>()
        map.forEach {
            groupedList.addAll(it.value)
        }
        val uiModel = UIModel().apply {
            featureList = groupedList.toMutableList()
        }
        // These rows are added after grouping, so they land at the very top and never join a
        // feature group.
        addManufacturerToList(product1, product2, uiModel.featureList)

        // Product Images
        val imageUrl1: String? = product1?.images?.getOrNull(0)?.url
        val imageUrl2: String? = product2?.images?.getOrNull(0)?.url

        // Product Names
        val productName1: String? = product1?.name
        val productName2: String? = product2?.name

        // Product Prices
        val price1 = product1?.offers?.find {
            it?.recommended == true
        }?.price
        val price2 = product2?.offers?.find {
            it?.recommended == true
        }?.price
        uiModel.id1 = product1?.id
        uiModel.id2 = product2?.id
        uiModel.name1 = productName1
        uiModel.name2 = productName2
        uiModel.imageUrl1 = imageUrl1
        uiModel.imageUrl2 = imageUrl2
        uiModel.price1 = price1
        uiModel.price2 = price2
        // Previous prices are set to the same values as the current ones, so the sticker helper
        // receives equal price and previous price.
        uiModel.previousPrice1 = price1
        uiModel.previousPrice2 = price2

        // Stickers are built only when the product carries an extra-info product id; otherwise the
        // container stays null.
        product1?.extraAlgoliaInfo?.productID?.let {
            val priceValue = uiModel.price1.toDouble()
            val previousPriceValue = uiModel.previousPrice1.toDouble()
            uiModel.stickerContainer1 = StickerHelper.getStickersForItem( it, priceValue, previousPriceValue, product1.extraAlgoliaInfo?.categories?.toMutableList(), product1.extraAlgoliaInfo?.tagIds?.toMutableList(), product1.extraAlgoliaInfo?.stickerIds?.toMutableList())
        }
        product2?.extraAlgoliaInfo?.productID?.let {
            val priceValue = uiModel.price2.toDouble()
            val previousPriceValue = uiModel.previousPrice2.toDouble()
            uiModel.stickerContainer2 = StickerHelper.getStickersForItem( it, priceValue, previousPriceValue, product2.extraAlgoliaInfo?.categories?.toMutableList(), product2.extraAlgoliaInfo?.tagIds?.toMutableList(), product2.extraAlgoliaInfo?.stickerIds?.toMutableList())
        }
        return uiModel
    }

    /**
     * columnToSet says which column mainProduct belongs to, so value1 always holds the left
     * product's value and value2 the right one's, whichever product is being scanned. Features and
     * properties keep their source order.
     */
    private fun toPropertyList(mainProduct: KmmProductModel?, secondaryProduct: KmmProductModel?, columnToSet: DropdownComparisonType, propertySet: HashSet<String>): MutableList<ProductFeature> {
        return mutableListOf<ProductFeature>().apply {
            mainProduct?.features?.forEach { feature ->
                val featureName = feature.name
                // The manufacturer property is left out here; it gets its own rows
                feature.properties?.filter {
                    it?.name != "Κατασκευαστής"
                }?.forEach { property ->
                    val propertyName = property?.name
                    // Duplicates are decided by property name alone, across all features. A
                    // property whose name was already seen, even under another feature, gets no
                    // row.
                    if (!propertySet.contains(propertyName)) {
                        propertySet.add(propertyName ?: "")
                        val featureRow = ProductFeature()
                        // The feature name is used as a heading only when showName is true.
                        featureRow.title = if (feature.showName == true) featureName else null
                        featureRow.subtitle = propertyName
                        when (columnToSet) {
                            DropdownComparisonType.LEFT -> {
                                featureRow.value1 = getProductPropertyValue(mainProduct, featureName, propertyName)
                                featureRow.value2 = getProductPropertyValue(secondaryProduct, featureName, propertyName)
                            }
                            else -> {
                                featureRow.value1 = getProductPropertyValue(secondaryProduct, featureName, propertyName)
                                featureRow.value2 = getProductPropertyValue(mainProduct, featureName, propertyName)
                            }
                        }
                        add(featureRow)
                    }
                }
            }
        }
    }

    /**
     * The manufacturer rows go in at index 0 and 1, ahead of every feature row.
     */
    private fun addManufacturerToList(product1: KmmProductModel?, product2: KmmProductModel?, productFeatures: MutableList<ProductFeature>) {
        // When both manufacturer titles match, including both null, one row shows both values.
        // Otherwise each product gets its own row, with its title as subtitle and the other column
        // left empty.
        if (productsSameType(product1, product2)) {
            val productFeature = ProductFeature()
            productFeature.title = ResourceText.getString(IconSet.manufacturer)
            productFeature.subtitle = getProductManufacturerType(product1)
            productFeature.value1 = getProductManufacturer(product1)
            productFeature.value2 = getProductManufacturer(product2)
            productFeatures.add(0, productFeature)
        } else {
            val productFeature1 = ProductFeature()
            productFeature1.title = ResourceText.getString(IconSet.manufacturer)
            productFeature1.subtitle = getProductManufacturerType(product1)
            productFeature1.value1 = getProductManufacturer(product1)
            productFeature1.value2 = null
            val productFeature2 = ProductFeature()
            productFeature2.title = ResourceText.getString(IconSet.manufacturer)
            productFeature2.subtitle = getProductManufacturerType(product2)
            productFeature2.value1 = null
            productFeature2.value2 = getProductManufacturer(product2)
            productFeatures.add(0, productFeature1)
            productFeatures.add(1, productFeature2)
        }
    }

    private fun productsSameType(product1: KmmProductModel?, product2: KmmProductModel?): Boolean {
        return getProductManufacturerType(product1) == getProductManufacturerType(product2)
    }

    /**
     * The value is found by feature name, then by property name. It is null when the product,
     * feature or property is missing, which shows as an empty cell.
     */
    private fun getProductPropertyValue(product: KmmProductModel?, featureName: String?, propertyName: String?): String? {
        return product?.features?.find {
            it.name == featureName
        }?.properties?.find {
            it?.name == propertyName
        }?.value
    }

    private fun getProductManufacturer(product: KmmProductModel?): String? {
        return product?.manufacturer?.value
    }

    private fun getProductManufacturerType(product: KmmProductModel?): String? {
        return product?.manufacturer?.title
    }

    /**
     * Unlike the cart request, this uses the first offer rather than the recommended one.
     */
    private fun getViewItemEvent(data: KmmProductModel): KmmGenericEvent? {
        val offer = data.offers?.firstOrNull()

        val listPrice = offer?.listPrice
        val price = offer?.price
        // Discount is listPrice minus price when positive, else 0.0. For example, listPrice 120
        // and price 100 give 20.0, while 90 and 100 give 0.0, as does a missing price.
        val amount =
        if (listPrice != null && price != null) {
            val amount = listPrice.minus(price)
            if (amount > 0) { amount.toDouble() } else { 0.0 }
        } else { 0.0 }

        val item = KmmEventItem(
            item_id = data.id,
            item_name = data.name,
            affiliation = offer?.vendor?.name,
            coupon = null,
            discount = amount,
            index = null,
            item_brand = data.manufacturer?.value,
            item_category = data.category?.name,
            price = offer?.price.toDouble(),
            quantity = 1
        )
        // No event is built without a price, and then logEvent receives a null map.
        return if (offer?.price != null) {
            KmmGenericEvent(currency = "EUR", value = offer.price.toDouble(), items = listOf(item))
        } else {
            null
        }
    }
}
