/*
 * Builds the selectable delivery-option sections shown when changing delivery type, and reports
 * every state change to a weakly held delegate. init stores the checkout model and runs
 * buildOptionsList once. That method first checks the non-transport and transport shipment groups
 * with areValidShipments. It then adds one combined section for all non-transport shipments, with
 * one option per distinct method key, and one section per transport shipment. The same mutable
 * dataList is then changed in place by the expand and item clicks and re-emitted as DataState, and
 * saveClicked hands it over in ChangeDeliveryState.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import core.BaseViewModel
import app.core2.ResourceText
import app.core2.getFormattedString
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ShippingType
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliveryChangeSection
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliveryInfoModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliverySelectableModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutShipment
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutShipmentMethod
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import platform.IconSet
import java.lang.ref.WeakReference

class ChangeDeliveryTypeViewModel(
    override var delegate: WeakReference<IChangeDeliveryTypeViewModel>?
) : BaseViewModel<IChangeDeliveryTypeViewModel>(), ChangeDeliveryTypeIntents {

    /**
     * Set by init and read only by buildOptionsList.
     */
    var checkoutModel: KmmCheckoutModel? = null
    /**
     * Every DataState and ChangeDeliveryState gets this same list instance, so they share it.
     * Nothing here clears it, so each build appends sections to what is already there.
     */
    var dataList = mutableListOf<KmmUIDeliveryChangeSection>()
    var deliveryCompaniesSet = hashSetOf<String>()

    /**
     * Each assignment notifies the delegate, even when the new value equals the old one. If the
     * weak reference has been cleared, the change is stored but nobody is told.
     */
    var state: ChangeDeliveryTypeState = ChangeDeliveryTypeState.LoadingState
        set(value) {
            field = value
            delegate?.get()?.updateChangeDeliveryTypeState(field)
        }


    /**
     * Reads checkoutModel and fills dataList, ending in either ErrorState or DataState. Nothing is
     * built when checkoutModel is null, because both groups are then null and an empty DataState
     * is emitted.
     */
    private fun buildOptionsList() {

        // Anything not Transport goes in this group, including shipments whose shippingType is
        // null; validation then rejects those.
        val allDeliveryShipments: ArrayList<KmmCheckoutShipment>? =
            checkoutModel?.shipments?.filter { it.shippingType != ShippingType.Transport }
                ?.toCollection(ArrayList())
        val allTransportShipments = checkoutModel?.shipments?.filter { it.shippingType == ShippingType.Transport }
            ?.toCollection(ArrayList())

        // Show the error view if either group of shipments is invalid
        if (!allDeliveryShipments.areValidShipments() || !allTransportShipments.areValidShipments()) {
            // Returns before dataList is touched, so an invalid group never leaves a half-built
            // list. A null group counts as valid, because areValidShipments returns true for null.
            state = ChangeDeliveryTypeState.ErrorState(KmmErrorWrapperModel())
            return
        }

        // Delivery options (non-transport shipments)
        if (allDeliveryShipments?.isNotEmpty() == true) {

            val section = KmmUIDeliveryChangeSection()
            section.title = createTitleString(allDeliveryShipments)
            createDeliverySubtitleString(allDeliveryShipments)?.let {
                section.subTitle = it
            }
            val courierShipmentMethods = getAllShipmentMethods(allDeliveryShipments)
            // Merges methods across shipments by key, in order of first appearance. For example,
            // two shipments that each offer courier_center_standard and
            // courier_center_standard_consolidated give two options, each backed by a list of two
            // methods.
            val allOptions = courierShipmentMethods.groupBy { it.shipmentMethodKey }

            allOptions.forEach { option ->
                val model = KmmUIDeliverySelectableModel(option.key)
                // Selection comes only from the first shipment's selected method. Validation makes
                // all Courier shipments share one selected key, which is why the first one is
                // enough.
                model.selected = isCourierCenterOptionSelected(allDeliveryShipments, option.key)
                model.isExpanded = (model.selected == true)
                model.showShopflixAtOne = option.key == "courier_center_standard_consolidated"
                model.isSaturday = false
                //Ids code
                val shipmentsIds = allDeliveryShipments.map { it.id ?: "" }
                // Holds the ids of every shipment in the group, so the option acts on all of them.
                // A missing id becomes an empty-string entry, and duplicates collapse in the set.
                model.shipmentIds = shipmentsIds.toHashSet()

                // Standard and clever point get one delivery per shipment, while any other key
                // gets one combined delivery. For example, 3 shipments with
                // courier_center_standard give 3 deliveries.
                if (option.key == "courier_center_standard" || option.key == "courier_center_clever_point") {
                    createMultipleDeliveries(allDeliveryShipments, model.deliveries)
                    setNumberOfDeliveriesSize(model)
                } else {
                    createSingleDelivery(allDeliveryShipments, option, model.deliveries)
                    setNumberOfDeliveriesSize(model)
                }

                // Called after the deliveries are filled, because the title and subtitle both
                // depend on the delivery count.
                model.title = createOptionTitle(option, model.deliveries.size)
                model.subtitle = createOptionSubtitle(option.key, model.deliveries.size)

                section.options.add(model)
            }

            dataList.add(section)
        }

        // Transport options
        if (allTransportShipments?.isNotEmpty() == true) {

            // Transport shipments are never merged; each one becomes its own section, with one
            // option per method.
            for (transportShipment in allTransportShipments) {
                val section = KmmUIDeliveryChangeSection()
                section.title =
                    createTitleString(listOf(transportShipment))
                createDeliverySubtitleString(
                    listOf(transportShipment)
                )?.let { section.subTitle = it }

                transportShipment.shipmentMethods?.forEach { shippingMethod ->
                    val model =
                        KmmUIDeliverySelectableModel(shippingMethod.shipmentMethodKey)
                    // Unlike the courier group, selection here is copied straight from the
                    // method's own flag.
                    model.selected = shippingMethod.selected
                    model.isExpanded = (model.selected == true)
                    model.isSaturday = false
                    model.showShopflixAtOne = false
                    //Ids code
                    transportShipment.id?.let { id ->
                        model.shipmentIds = hashSetOf(id)
                    }

                    createTransportDelivery(
                        transportShipment,
                        shippingMethod,
                        model.deliveries
                    )
                    setNumberOfDeliveriesSize(model)

                    model.title =
                        createTransportOptionTitle(shippingMethod)
                    model.subtitle =
                        createTransportOptionSubtitle(shippingMethod)

                    section.options.add(model)
                }

                dataList.add(section)
            }
        }

        // Emitted even when both groups were empty, which gives DataState an empty list.
        state = ChangeDeliveryTypeState.DataState(dataList)
    }

    override fun init(checkoutModel: KmmCheckoutModel) {
        this.checkoutModel = checkoutModel
        buildOptionsList()
    }

    /*
       Actions
    */

    override fun closeClicked() {
        state = ChangeDeliveryTypeState.CloseState
    }

    /**
     * Matches the option by its shipment id (via getShipmentId) and its method key, then toggles
     * expansion. Options with no match are left unchanged.
     */
    override fun onExpandClicked(code: String, optionCode: String) {
        dataList.forEach { section ->
            section.options.find { it.getShipmentId() == code && it.shipmentMethodKey == optionCode }
                ?.let { it.isExpanded = !it.isExpanded }
        }
        state = ChangeDeliveryTypeState.DataState(dataList)
    }

    /**
     * Works like a radio group inside one shipment id. The matching key becomes selected and
     * expanded, other options with the same id are deselected, and options of other shipments are
     * untouched.
     */
    override fun onItemClick(code: String, optionCode: String, subCode: String) {
        dataList.forEach { section ->
            section.options.forEach { option ->
                val isChecked = option.getShipmentId() == code && option.shipmentMethodKey == optionCode
                if (isChecked) {
                    option.selected = true
                    option.isExpanded = true
                } else if (option.getShipmentId() == code) {
                    option.selected = false
                }
            }
        }
        state = ChangeDeliveryTypeState.DataState(dataList)
    }

    override fun saveClicked() {
        // Hands over the same dataList, with the selections the clicks have made.
        state = ChangeDeliveryTypeState.ChangeDeliveryState(dataList)
    }

    /*
        Data helpers
     */

    private fun createTitleString(shippingOptions: List<KmmCheckoutShipment>?): String? {
        // Uses the carrier name of the first method of the first shipment that has one. If no
        // shipment has one, it returns null and section.title stays null.
        val carrierName =
            ResourceText.getString(IconSet.carrierTitleKey())
        var carrier: String? = null
        if (shippingOptions != null) {
            for (shipment in shippingOptions) {
                carrier = shipment.shipmentMethods?.firstOrNull()?.carrierName
                if (carrier != null) {
                    break
                }
            }
        }
        carrier?.let {
            return "$carrierName \"$it\""
        }
        //else
        return null
    }

    /**
     * If either part is null, the whole subtitle is null and the section keeps its default
     * subTitle.
     */
    private fun createDeliverySubtitleString(shipments: List<KmmCheckoutShipment>): String? {

        val productString = createProductsStringForShipping(shipments)
        val separator = ResourceText.getString(IconSet.separatorKey())
        val shopString = createShopsStringForShipping(shipments)

        if (productString == null || shopString == null) {
            return null
        }

        return "$productString $separator $shopString"
    }

    private fun createProductsStringForShipping(shippings: List<KmmCheckoutShipment>?): String? {
        // A null quantity counts as 0, and the quantities are summed rather than the product lines
        // counted. For example, quantities 2 and 1 give 3, which is formatted with
        // productsCountKey. An empty list sums to 0, which also takes the formatted branch.
        var productsCount: Int? = shippings?.flatMap {
            it.products?.map { it.quantity ?: 0 } ?: emptyList()
        }?.sum()

        if (productsCount == null) {
            return null
        }

        if (productsCount == 1) {
            return ResourceText.getString(IconSet.oneProductKey())
        }
        return getFormattedString(IconSet.productsCountKey(), listOf(productsCount))
    }

    private fun createShopsStringForShipping(shipments: List<KmmCheckoutShipment>?): String? {
        if (shipments == null) {
            return null
        }

        // Counts shipments, not distinct vendors, so two shipments from one vendor count as 2.
        val shopsCount = shipments.size

        if (shopsCount == 0) {
            return null
        }

        if (shopsCount == 1) {
            // With a single shipment this gives the quoted vendor name. A missing name returns
            // null, which drops the whole section subtitle.
            val shopName = shipments.firstOrNull()?.vendor?.name
            return shopName?.let {
                "\"$it\""
            }
        }

        return getFormattedString(IconSet.shopsCountKey(), listOf(shopsCount))
    }

    private fun getAllShipmentMethods(courierShipments: List<KmmCheckoutShipment>?): ArrayList<KmmCheckoutShipmentMethod> {
        val methods = ArrayList<KmmCheckoutShipmentMethod>()
        courierShipments?.forEach { shipment ->
            shipment.shipmentMethods?.let {
                methods.addAll(it)
            }
        }
        return methods
    }

    private fun isCourierCenterOptionSelected(
        originalShipments: List<KmmCheckoutShipment>?,
        shipmentOptionEntry: String?
    ): Boolean {

        if (originalShipments.isNullOrEmpty() || shipmentOptionEntry == null) {
            return false
        }

        // Only the first shipment's selected method is looked at, and its key must equal the
        // option key.
        val selectedOptionKey = originalShipments.firstOrNull()?.shipmentMethods?.find { it.selected == true }?.shipmentMethodKey
        return (shipmentOptionEntry == selectedOptionKey)
    }

    /*
        UI Helpers
     */

    private fun setNumberOfDeliveriesSize(option: KmmUIDeliverySelectableModel) {
        val numberOfDeliveries = option.deliveries.size
        // Only exactly 1 uses the singular text. A count of 0 goes through the formatted count.
        if (numberOfDeliveries == 1) {
            option.numberOfDeliveriesStr = ResourceText.getString(IconSet.oneDeliveryKey())
        } else {
            option.numberOfDeliveriesStr = getFormattedString(IconSet.deliveriesCountKey(), listOf(numberOfDeliveries))
        }
    }

    private fun createOptionTitle(
        shippingOption: Map.Entry<String?, List<KmmCheckoutShipmentMethod>>,
        deliveriesSize: Int
    ): String? {

        // A standard option with a single delivery skips the standard title and falls back to the
        // carrier name of the first method in its group.
        val title: String? =
            if (shippingOption.key == "courier_center_standard" && deliveriesSize > 1) {
                ResourceText.getString(IconSet.standardCourierTitleKey())
            } else if (shippingOption.key == "courier_center_standard_consolidated") {
                ResourceText.getString(IconSet.consolidatedTitleKey())
            } else if (shippingOption.key == "courier_center_clever_point") {
                ResourceText.getString(IconSet.cleverPointTitleKey())
            } else if (shippingOption.key == "courier_center_box_now") {
                ResourceText.getString(IconSet.boxNowTitleKey())
            } else {
                shippingOption.value.firstOrNull()?.carrierName
            }

        return title
    }

    private fun createOptionSubtitle(shippingOption: String?, deliveriesSize: Int): String? {
        // The count only matters for standard and clever point; every other key gets the generic
        // courier subtitle.
        val description: String? = if (shippingOption == "courier_center_standard" || shippingOption == "courier_center_clever_point") {
            if (deliveriesSize > 1) {
                ResourceText.getString(IconSet.multipleDeliveriesKey())
            } else {
                ResourceText.getString(IconSet.singleDeliveryKey())
            }
        } else {
            ResourceText.getString(IconSet.courierSubtitleKey())
        }
        return description
    }

    private fun createSingleDelivery(
        allDeliveryShipments: List<KmmCheckoutShipment>,
        allOptionsEntry: Map.Entry<String?, List<KmmCheckoutShipmentMethod>>,
        deliveries: MutableList<KmmUIDeliveryInfoModel>
    ) {
        val currentOption = allOptionsEntry.value

        // Groups made by groupBy are never empty, so in practice one delivery is always added
        // here.
        if (currentOption.isNotEmpty()) {
            val courierDeliveryInfoModel = KmmUIDeliveryInfoModel()
            courierDeliveryInfoModel.dateInfo = currentOption.firstOrNull()?.deliveryTime

            if (allOptionsEntry.key == "courier_center_standard_consolidated") {
                courierDeliveryInfoModel.title = ResourceText.getString(IconSet.consolidatedDeliveryKey())
            }

            val productsInfo = arrayListOf<String>()
            for (shipmentToCalculate in allDeliveryShipments) {
                shipmentToCalculate.products?.forEach { info ->
                    productsInfo.add(info.product?.name ?: "")
                }
                // This is reassigned on every pass with the growing list, so after the loop it
                // holds every product across all shipments. The brackets are stripped and the
                // items are split by blank lines, for example ["A", "B"] becomes "A\n\nB".
                courierDeliveryInfoModel.productsInfo =
                    productsInfo.toString().replace("[", "").replace("]", "").replace(", ", "\n\n")
            }
            deliveries.add(courierDeliveryInfoModel)
        }
    }

    private fun createMultipleDeliveries(
        allShipments: List<KmmCheckoutShipment>,
        deliveries: MutableList<KmmUIDeliveryInfoModel>
    ) {
        allShipments.forEachIndexed { index, shipment ->
            val deliveryModel = KmmUIDeliveryInfoModel()
            // Deliveries are numbered from 1, following shipment order.
            deliveryModel.title = getFormattedString(IconSet.deliveryNumberKey(), listOf(index + 1))
            deliveryModel.shopInfo = "${ResourceText.getString(IconSet.shopPrefixKey())}${shipment.vendor?.name ?: ""}"
            // Prefers the standard method's delivery time and falls back to clever point. The date
            // is null when neither method exists.
            deliveryModel.dateInfo = shipment.shipmentMethods?.filter { it.shipmentMethodKey == "courier_center_standard" }?.firstOrNull()?.deliveryTime
                ?: shipment.shipmentMethods?.filter { it.shipmentMethodKey == "courier_center_clever_point" }?.firstOrNull()?.deliveryTime

            val productsInfo = arrayListOf<String>()
            shipment.products?.forEach { info ->
                productsInfo.add(info.product?.name ?: "")
            }
            deliveryModel.productsInfo = productsInfo.toString().replace("[", "").replace("]", "").replace(", ", "\n\n")

            deliveries.add(deliveryModel)
        }
    }

    private fun createTransportDelivery(
        shipment: KmmCheckoutShipment,
        shippingMethod: KmmCheckoutShipmentMethod?,
        deliveries: MutableList<KmmUIDeliveryInfoModel>
    ) {
        val transportModel = KmmUIDeliveryInfoModel()
        // A null method adds no delivery, which leaves the option with a delivery count of 0.
        if (shippingMethod == null) {
            return
        }
        transportModel.dateInfo = shippingMethod.deliveryTime

        val productsInfo = arrayListOf<String>()
        shipment.products?.forEach { info ->
            productsInfo.add(info.product?.name ?: "")
        }
        transportModel.productsInfo = productsInfo.toString().replace("[", "").replace("]", "").replace(", ", "\n\n")

        val cost = shippingMethod.cost
        // A cost of exactly 0 still shows the extra-cost text, and only null or negative costs
        // hide it.
        if (cost != null && cost >= 0) {
            transportModel.extraDeliveryCostInfo = ResourceText.getString(IconSet.extraCostKey()) +
                cost.formatCost()
        }

        deliveries.add(transportModel)
    }

    /**
     * Only diakinisis_standard gets its own title; every other transport key shares the generic
     * transport title.
     */
    private fun createTransportOptionTitle(shippingMethod: KmmCheckoutShipmentMethod): String {
        return if (shippingMethod.shipmentMethodKey == "diakinisis_standard") {
            ResourceText.getString(IconSet.diakinisisTitleKey())
        } else {
            ResourceText.getString(IconSet.transportTitleKey())
        }
    }

    private fun createTransportOptionSubtitle(shippingMethod: KmmCheckoutShipmentMethod?): String? {
        return if (shippingMethod?.shipmentMethodKey == "diakinisis_standard") {
            ResourceText.getString(IconSet.singleDeliveryKey())
        } else {
            ResourceText.getString(IconSet.singleDeliveryKey())
        }
    }
}

/**
 * Returns true for a null or empty list. Each shipment needs exactly one selected method, and
 * every one of its method keys must belong to the pair allowed for its shipping type. All Courier
 * shipments must also share the same selected key, which is carried across iterations in
 * cleverPointCode.
 */
fun List<KmmCheckoutShipment>?.areValidShipments(): Boolean {
    var cleverPointCode: String? = null
    this?.forEach {
        val shipmentsSize = it.shipmentMethods?.size ?: ZERO

        val selectedSize =
            it.shipmentMethods?.filter { shipmentMethod -> shipmentMethod.selected == true }?.size

        // A null shipmentMethods gives a null selectedSize, which fails this check just as zero or
        // two selected methods do.
        if (selectedSize != ONE) return false

        when (it.shippingType) {
            ShippingType.Courier -> {
                val availableSize =
                    it.shipmentMethods?.count { shipmentMethod ->
                        shipmentMethod.shipmentMethodKey == DELIVERY_AT_ONCE_CODE ||
                                shipmentMethod.shipmentMethodKey == MULTIPLE_DELIVERY
                    }
                        ?: ZERO
                // Rejects any method outside the allowed pair. For example, methods
                // [DELIVERY_AT_ONCE_CODE, MULTIPLE_DELIVERY, other] give a size of 3 against 2
                // allowed, so the result is false.
                if (shipmentsSize != availableSize) return false
                val selectedCode =
                    it.shipmentMethods?.filter { shipmentMethod -> shipmentMethod.selected == true }
                        ?.first()
                        ?.shipmentMethodKey

                // The first Courier shipment records its key, and each later Courier shipment must
                // match it. Other shipping types neither set nor check this key.
                if (selectedCode == null || (cleverPointCode != null && cleverPointCode != selectedCode)) {
                    return false
                }
                cleverPointCode = selectedCode
            }

            ShippingType.CleverPoint -> {
                val availableSize =
                    it.shipmentMethods?.count { shipmentMethod ->
                        shipmentMethod.shipmentMethodKey == CLEVER_POINT_DELIVERY ||
                                shipmentMethod.shipmentMethodKey == DELIVERY_AT_ONCE_CODE
                    }
                        ?: ZERO
                if (shipmentsSize != availableSize) return false
            }

            ShippingType.Transport -> {
                val availableSize =
                    it.shipmentMethods?.count { shipmentMethod ->
                        shipmentMethod.shipmentMethodKey == SHIPPING_NORMAL_DELIVERY ||
                                shipmentMethod.shipmentMethodKey == SHIPPING_SATURDAY_DELIVERY
                    }
                        ?: ZERO
                if (shipmentsSize != availableSize) return false
            }

            ShippingType.BoxNow -> {
                val availableSize =
                    it.shipmentMethods?.count { shipmentMethod ->
                        shipmentMethod.shipmentMethodKey == BOX_NOW_DELIVERY ||
                                shipmentMethod.shipmentMethodKey == DELIVERY_AT_ONCE_CODE
                    }
                        ?: ZERO
                if (shipmentsSize != availableSize) return false
            }

            // A shipment with no shipping type makes the whole group invalid.
            null -> {
                return false
            }
        }
    }
    return true
}

/**
 * Constants used by the validation above; ZERO also stands in when shipmentMethods is null.
 */
private const val ZERO = 0
private const val ZERO_FLOAT = 0F
private const val ONE = 1
