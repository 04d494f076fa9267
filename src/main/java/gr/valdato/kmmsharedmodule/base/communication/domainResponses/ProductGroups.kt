/*
 * Serializable holder for a named product group and its list of group values; every field is
 * nullable and starts as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class ProductGroups {

    constructor()

    constructor(name: String? = null, values: ArrayList<KmmProductGroupsValues>? = null) {
        this.name = name
        this.values = values
    }

    var name: String? = null
    var values: ArrayList<KmmProductGroupsValues>? = null
}
