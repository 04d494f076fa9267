/*
 * Serializable category record whose numeric id, name and path default to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutCategory {
    var id   : Long ?= null
    var name : String ?= null
    var path : String ?= null
}
