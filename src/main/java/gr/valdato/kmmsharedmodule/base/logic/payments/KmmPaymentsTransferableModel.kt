/*
 * Holds the payment URL, both redirect URLs and a retry flag.
 */
package gr.valdato.kmmsharedmodule.base.logic.payments

class KmmPaymentsTransferableModel {
    var paymentUrl: String? = null
    var successRedirectUrl: String? = null
    var failureRedirectUrl: String? = null
    var retryPayment: Boolean? = null
}
