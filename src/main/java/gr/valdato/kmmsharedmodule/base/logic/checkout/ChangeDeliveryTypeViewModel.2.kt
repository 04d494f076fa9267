package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ShippingType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutShipment

/**
 * A null or empty list yields true. The first shipment that fails a check returns false at once,
 * so later shipments are not examined.
 */
fun List<KmmCheckoutShipment>?.areValidShipments(): Boolean {
    // Holds the key picked in the first Courier shipment. Every later Courier shipment must have
    // picked the same key.
    var cleverPointCode: String? = null
    this?.forEach {
        val shipmentsSize = it.shipmentMethods?.size ?: ZERO

        val selectedSize =
            it.shipmentMethods?.filter { shipmentMethod -> shipmentMethod.selected == true }?.size

        // Exactly one method must be selected. Null methods give a null count, so they fail here
        // too.
        if (selectedSize != ONE) return false

        when (it.shippingType) {
            ShippingType.Courier -> {
                val availableSize =
                    it.shipmentMethods?.count { shipmentMethod ->
                        shipmentMethod.shipmentMethodKey == DELIVERY_AT_ONCE_CODE ||
                                shipmentMethod.shipmentMethodKey == MULTIPLE_DELIVERY
                    }
                        ?: ZERO
                // Every method must carry one of the two Courier keys. One foreign key rejects the
                // shipment.
                if (shipmentsSize != availableSize) return false
                val selectedCode =
                    it.shipmentMethods?.filter { shipmentMethod -> shipmentMethod.selected == true }
                        ?.first()
                        ?.shipmentMethodKey

                // A selected method without a key also fails.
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

            // A shipment whose type was never assigned is invalid.
            null -> {
                return false
            }
        }
    }
    return true
}

private const val ZERO = 0
private const val ZERO_FLOAT = 0F
private const val ONE = 1
