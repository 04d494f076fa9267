/*
 * Serializable product variation identified by SKU, abstract SKU and slug, with its attribute
 * list; every property is nullable and starts as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class ProductVariation {
    constructor()
    /**
     * Any argument left out stays null, the same state the empty constructor produces.
     */
    constructor(
        abstractSku: String? = null,
        sku: String? = null,
        slug: String? = null,
        attributes: MutableList<ProductAttribute>? = null
    ) {
        this.abstractSku = abstractSku
        this.sku = sku
        this.slug = slug
        this.attributes = attributes
    }
    var abstractSku: String? = null
    var sku: String? = null
    var slug: String? = null
    var attributes: MutableList<ProductAttribute>? = null
}
