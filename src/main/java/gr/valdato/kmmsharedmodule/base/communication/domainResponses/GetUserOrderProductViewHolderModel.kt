/*
 * Groups one vendor with its shipment and ordered products; all three are nullable and start
 * unset.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class GetUserOrderProductViewHolderModel {
  var vendor: KmmCheckoutVendor? = null
  var shipment: KmmOrderShipmentModel? = null
  var products: ArrayList<KmmOrderProductModel>? = null
}
