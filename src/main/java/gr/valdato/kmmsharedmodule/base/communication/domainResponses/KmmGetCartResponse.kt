/*
 * Serializable open cart response holding cart info and products, both null until set.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
open class KmmGetCartResponse :KmmBaseResponse(){
    var info: KmmCartInfo? = null
    var products: MutableList<KmmCartProduct?>? = null
}
