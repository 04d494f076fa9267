/*
 * Serializable pairing of one chosen KmmApiCartSelected option with the list of available options.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCartLeaf {
    var selected: KmmApiCartSelected? = null
    var available: ArrayList<KmmApiCartSelected>? = null
}
