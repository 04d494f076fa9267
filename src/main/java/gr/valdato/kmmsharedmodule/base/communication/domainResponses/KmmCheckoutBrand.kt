/*
 * Serializable brand record: id, name and value each stay null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutBrand {
    var id    : String ?= null
    var name  : String ?= null
    var value : String ?= null
}
