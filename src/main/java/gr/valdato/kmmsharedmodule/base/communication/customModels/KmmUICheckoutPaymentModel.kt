/*
 * Serializable checkout payment display state; every field has a default, so decoding input that
 * omits a field keeps that default.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmUICheckoutPaymentModel {
	var canEdit: Boolean = false
	var subtitle: String = ""
	var subtitle2: String? = null
	var iconType: PaymentIconType = PaymentIconType.StandardIcon
	var shouldShowShopflixPay: Boolean = false
	/**
	 * Nested ad model, left null unless the input supplies one.
	 */
	var paymentAdModel: KmmUICheckoutPaymentAdModel? = null
	var shouldHide: Boolean = false
	var iconUrl: String? = null
}
