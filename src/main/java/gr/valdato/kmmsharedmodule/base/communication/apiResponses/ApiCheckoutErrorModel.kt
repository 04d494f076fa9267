/*
 * Parsed checkout error body; errors stays null when the payload omits it.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutErrorModel {
    var errors: ArrayList<ApiCheckoutError>? = null
}
