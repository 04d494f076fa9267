/*
 * Serializable checkout payment ad whose fields all default to null when absent from decoded
 * input.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmUICheckoutPaymentAdModel {
	var imageUrl: String? = null
	var text: String? = null
	var textColor: String? = null
	var bgColor: String? = null
}
