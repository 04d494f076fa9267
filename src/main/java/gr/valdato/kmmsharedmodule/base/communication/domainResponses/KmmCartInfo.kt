/*
 * Holds cart totals, delivery location and applied gift cards and vouchers as a
 * kotlinx-serializable record; each field defaults to null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmCartInfo {
      var originalCost: Int? = null
      var cost: Int? = null
      var productsOriginalCost: Int? = null
      var productsCost: Int? = null
      var shippingOriginalCost: Int? = null
      var shippingCost: Int? = null
      var numDeliveries: Int? = null
      var zipCode: String? = null
      var area: String? = null
      /**
       * Gift cards and vouchers share one element type, KmmCouponGiftcardInfo.
       */
      var giftCards: ArrayList<KmmCouponGiftcardInfo>? = null
      var vouchers: ArrayList<KmmCouponGiftcardInfo>? = null
}
