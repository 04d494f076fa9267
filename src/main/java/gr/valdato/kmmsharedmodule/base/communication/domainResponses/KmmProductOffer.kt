/*
 * Holds one product offer as a serializable record, linking its prices, quantity and flags to
 * nested shipping, vendor and cart-leaf objects.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input decode as null.
 */
@Serializable
class KmmProductOffer (
    var exclusive : Boolean? = null,
    var id : String? = null,
    var name : String? = null,
    var listPrice : Int? = null,
    var masterProductId : String? = null,
    var price : Int? = null,
    var quantity : Int? = null,
    var recommended : Boolean? = null,

    var shipping : KmmProductShipping? = null,
    var vendor : KmmProductVendor? = null,
    var leaf : KmmCartLeaf? = null

    )
