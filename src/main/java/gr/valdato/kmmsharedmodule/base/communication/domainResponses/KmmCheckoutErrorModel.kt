/*
 * Serializable wrapper for a list of checkout errors, empty when none are given.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutErrorModel() {
    var errors: ArrayList<KmmCheckoutError> = arrayListOf()
}
