/*
 * Holds a serializable virtual category whose properties all default to null, so keys absent from
 * the decoded input stay null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class VirtualCategory : KmmBaseResponse() {

    /**
     * Both id lists are mutable and stay null rather than empty when absent.
     */
    var categoryIds: MutableList<Int>? = null
    var conditions: VirtualCategoryConditions? = null
    var id: Int? = null
    var imageUrl: String? = null
    var name: String? = null
    var position: Int? = null
    var productIds: MutableList<Long>? = null
}
