/*
 * Pairs a product with a mutable selected flag, both taken from the constructor.
 */
package app.productlist

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel

class ProductSelection (selected : Boolean, product : KmmProductModel){
    var selected : Boolean = false
    val product : KmmProductModel

    init {
        this.selected = selected
        this.product = product
    }
}
