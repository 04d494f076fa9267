/*
 * Decodes a cart into summary info and a product list, each null when its key is absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCart {
    var info: KmmApiCartInfo? = null
    var products: ArrayList<KmmApiCartProduct>? = null
}
