/*
 * Serializable wrapper whose payment list holds the checkout payment choices, staying null when
 * the key is absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutPaymentOptions {
    var payment: ArrayList<ApiCheckoutPaymentHolder>? = null
}
