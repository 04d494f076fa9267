/*
 * Builds a copy of a selectable model and is exposed to Java under a fixed class name. It reuses
 * the old key, copies the flat fields, and rebuilds every delivery entry and its time info list.
 * Adding or removing items in the copy's lists therefore leaves the old lists unchanged.
 */
@file:JvmName("KmmUIDeliverySelectableModelKt")

package gr.valdato.kmmsharedmodule.base.communication.customModels

/**
 * Builds a copy of [oldModel]: delivery and time info entries are copied one by one,
 * while the shipment id set is shared with the old model.
 */
fun KmmUIDeliverySelectableModel(oldModel: KmmUIDeliverySelectableModel): KmmUIDeliverySelectableModel {
    val newModel = KmmUIDeliverySelectableModel(oldModel.shipmentMethodKey)
    newModel.apply {
        this.shipmentIds = oldModel.shipmentIds
        this.selected = oldModel.selected
        this.title = oldModel.title
        this.subtitle = oldModel.subtitle
        this.isSaturday = oldModel.isSaturday
        this.isExpanded = oldModel.isExpanded

        // Each old entry becomes a new KmmUIDeliveryInfoModel, so the copy's deliveries list holds
        // fresh objects in the same order.
        for (oldDeliveryInfo in oldModel.deliveries){
            val  mappedDeliveryInfo = KmmUIDeliveryInfoModel().apply {
                this.title = oldDeliveryInfo.title
                this.shopInfo = oldDeliveryInfo.shopInfo
                this.dateInfo = oldDeliveryInfo.dateInfo
                this.productsInfo = oldDeliveryInfo.productsInfo
                this.extraDeliveryCostInfo = oldDeliveryInfo.extraDeliveryCostInfo

                // A null old time info leaves the new entry's timeInfo unassigned; otherwise a new
                // list of new KMMDeliveryTimeInfo objects is built.
                oldDeliveryInfo.timeInfo?.let {
                    var newTimeInfo: MutableList<KMMDeliveryTimeInfo> = mutableListOf<KMMDeliveryTimeInfo>()
                    for (old in it){
                        val timeInfo = KMMDeliveryTimeInfo(old.shipmentMethodKey, old.text)
                        // selected is not a constructor argument here, so it is copied separately.
                        timeInfo.selected = old.selected
                        newTimeInfo.add(timeInfo)
                    }

                    this.timeInfo = newTimeInfo
                }
            }

            // The label is needed because inside the inner apply, this refers to the delivery
            // entry, not the new model.
            this@apply.deliveries.add(mappedDeliveryInfo)
        }

        this.numberOfDeliveriesStr = oldModel.numberOfDeliveriesStr
        this.showShopflixAtOne = oldModel.showShopflixAtOne
    }
    return newModel
}
