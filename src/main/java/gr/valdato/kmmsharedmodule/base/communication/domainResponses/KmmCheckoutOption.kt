/*
 * Wraps the checkout payment choices; the list stays null when none is decoded.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutOption {
    var payment: ArrayList<KmmCheckoutPaymentHolder>? = null
}
