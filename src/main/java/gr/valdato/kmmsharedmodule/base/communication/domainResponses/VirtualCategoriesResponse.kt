package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class VirtualCategoriesResponse : KmmBaseResponse() {
    /**
     * Defaults to an empty list when the payload omits categories.
     */
    var categories: List<VirtualCategory> = ArrayList()
}
