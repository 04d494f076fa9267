/*
 * Serializable holder for an optional selected KmmCartSelected option and an optional list of
 * available ones.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCartLeaf {
    var selected: KmmCartSelected? = null
    var available: ArrayList<KmmCartSelected>? = null
}
