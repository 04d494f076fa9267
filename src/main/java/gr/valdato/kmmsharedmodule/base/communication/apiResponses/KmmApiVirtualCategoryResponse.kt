/*
 * Holds a deserialized virtual category and turns it into a domain KmmBaseResponse through the
 * transformVirtualCategory extension.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiVirtualCategoryResponse : KmmApiBaseResponse() {
    /**
     * Stays null when the field is absent from the input, since it has a default.
     */
    var data: ApiVirtualCategory? = null

    /**
     * Passes the nullable data on to transformVirtualCategory.
     */
    override suspend fun transform(): KmmBaseResponse {
        return data.transformVirtualCategory()
    }
}
