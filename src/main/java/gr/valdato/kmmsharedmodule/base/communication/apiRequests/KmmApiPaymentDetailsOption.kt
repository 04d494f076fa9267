/*
 * Serializable holder for a single payment id that stays null until assigned.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
class KmmApiPaymentDetailsOption {
  var paymentId: String? = null
}
