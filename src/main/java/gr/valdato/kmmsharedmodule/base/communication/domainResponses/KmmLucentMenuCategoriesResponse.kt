/*
 * Serializable categories response that adds an optional DomainLucentPaginatedData page to
 * KmmCategoriesResponse.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmLucentMenuCategoriesResponse : KmmCategoriesResponse(){
    var paginatedData: DomainLucentPaginatedData? = null
}
