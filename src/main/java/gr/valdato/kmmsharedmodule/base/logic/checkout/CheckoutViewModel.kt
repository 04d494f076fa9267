package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ShippingType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutShipment

/**
 * Checks run in order and later matches overwrite earlier ones. Precedence is therefore Transport,
 * BoxNow, CleverPoint, then Courier. With no matching key or null methods, shippingType is left
 * unchanged.
 */
fun KmmCheckoutShipment.assignShippingType() {
    val availableDeliveries = this.shipmentMethods?.map { it.shipmentMethodKey }
    availableDeliveries?.let { shipments ->
        if (shipments.contains(DELIVERY_AT_ONCE_CODE) || shipments.contains(MULTIPLE_DELIVERY)) {
            this.shippingType = ShippingType.Courier
        }
        if (shipments.contains(CLEVER_POINT_DELIVERY)) {
            this.shippingType = ShippingType.CleverPoint
        }
        if (shipments.contains(BOX_NOW_DELIVERY)) {
            this.shippingType = ShippingType.BoxNow
        }
        if (shipments.contains(SHIPPING_NORMAL_DELIVERY) ||
            shipments.contains(SHIPPING_SATURDAY_DELIVERY)
        ) {
            this.shippingType = ShippingType.Transport
        }
    }
}

/**
 * Turns a dot decimal into a comma decimal: "1234.5" becomes "1234,50" and "12" stays "12". Null,
 * or the text "null", gives an empty string.
 */
fun String?.formatCost(): String {
    var afterDecimalPoint = ""
    if (this == null || this == "null") return ""
    val splitCost = this.split(".")
    val beforeDecimalPoint = splitCost[0]
    // Only the piece after the first dot is kept, so "1.2.3" gives "1,2" before padding.
    if (splitCost.size > ONE) {
        afterDecimalPoint += ",${splitCost[ONE]}"
    }
    // A single fractional digit is padded to two: ",5" becomes ",50".
    if (afterDecimalPoint.length == TWO && afterDecimalPoint.startsWith(",")) {
        afterDecimalPoint = "${afterDecimalPoint}0"
    }
    // The final replace removes the dots placed between groups of three, so the integer part comes
    // out ungrouped.
    return "${beforeDecimalPoint
        .reversed()
        .chunked(CHUNK_SIZE)
        .joinToString(".")
        .reversed()}$afterDecimalPoint"
        .replace(".", "")

}

/**
 * These keys drive both assignShippingType and areValidShipments. Changing one affects both.
 */
const val DELIVERY_AT_ONCE_CODE = "courier_center_standard_consolidated"
const val CLEVER_POINT_DELIVERY = "courier_center_clever_point"
const val MULTIPLE_DELIVERY = "courier_center_standard"
const val BOX_NOW_DELIVERY = "courier_center_box_now"
const val SHIPPING_SATURDAY_DELIVERY = "diakinisis_saturday"
const val SHIPPING_NORMAL_DELIVERY = "diakinisis_standard"
private const val PRODUCTS_AVAILABILITY_ERROR = 1005
private const val POS_ON_DELIVERY_CODE = "cod_pos"
private const val PAY_ON_DELIVERY_CODE = "cod"
private const val SHOPFLIX_PAY_CODE = "pay4"
private const val KLARNA_CODE = "klarna"
const val PAY_4_DIVIDER = 4
private const val ZERO_DOUBLE = 0.0
private const val ONE = 1
private const val TWO = 2
private const val CHUNK_SIZE = 3
private const val LEARN_MORE_URL = "https://store.example/epistrofes-proionton"
private const val ZERO = 0
