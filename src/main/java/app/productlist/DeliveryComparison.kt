/*
 * Decides whether two delivery option models look the same on screen: they match when their
 * selection, their expansion and the selected start and finish time of their first delivery agree.
 * areDeliveriesEqual just forwards to this check.
 */
package app.productlist

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliverySelectableModel

fun compareDeliveryState(
    new: KmmUIDeliverySelectableModel,
    old: KmmUIDeliverySelectableModel
): Boolean {
    if (new.selected != old.selected) return false
    if (new.isExpanded != old.isExpanded) return false

    val newTimeInfo = new.deliveries.firstOrNull()?.timeInfo
    val oldTimeInfo = old.deliveries.firstOrNull()?.timeInfo

    // Time selections count only when both first deliveries carry non-empty timeInfo; if either
    // lacks it, matching selection and expansion are enough.
    if (newTimeInfo != null && newTimeInfo.isNotEmpty() &&
        oldTimeInfo != null && oldTimeInfo.isNotEmpty()) {

        val newStart = newTimeInfo[0].selected
        val oldStart = oldTimeInfo[0].selected
        val newFinish = newTimeInfo[1].selected
        val oldFinish = oldTimeInfo[1].selected

        if (newStart != oldStart || newFinish != oldFinish) return false
    }

    return true
}

fun areDeliveriesEqual(
    newItem: KmmUIDeliverySelectableModel,
    oldItem: KmmUIDeliverySelectableModel
): Boolean {
    return compareDeliveryState(newItem, oldItem)
}
