/*
 * Holds an order line item as decoded by kotlinx.serialization and turns it into the domain
 * KmmOrderProductModel. Every property is nullable with a null default, so keys absent from the
 * payload decode to null rather than failing. transform copies each field one-to-one with no
 * conversion or validation.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutVendor
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmOrderProductModel
import kotlinx.serialization.Serializable

@Serializable
class KmmApiOrderProductModel {

    var uuid: String? = null
    var name: String? = null
    var price: Int? = null
    var sumPrice: Int? = null
    var quantity: Int? = null
    var productId: String? = null
    var masterProductId: String? = null
    /**
     * Already typed as the domain KmmCheckoutVendor, so transform hands over the same object
     * reference instead of converting it.
     */
    var vendor: KmmCheckoutVendor? = null
    var imageUrl: String? = null
    var shipmentId: String? = null


    /**
     * Each call builds a fresh domain instance, so later edits to the result do not change this
     * object's scalar fields.
     */
    fun transform(): KmmOrderProductModel {
        val kmmOrderProductModel = KmmOrderProductModel()

        kmmOrderProductModel.uuid = uuid
        kmmOrderProductModel.name = name
        kmmOrderProductModel.price = price
        kmmOrderProductModel.sumPrice = sumPrice
        kmmOrderProductModel.quantity = quantity
        kmmOrderProductModel.productId = productId
        kmmOrderProductModel.masterProductId = masterProductId
        kmmOrderProductModel.vendor = vendor
        kmmOrderProductModel.imageUrl = imageUrl
        kmmOrderProductModel.shipmentId = shipmentId

        return kmmOrderProductModel
    }
}
