/*
 * Serializable open error model whose code and message both default to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
open class KmmSingleError {
    var code: Int? = null
    var message: String? = null
}
