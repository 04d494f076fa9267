/*
 * Converts the category filters API response into a KmmCategoryFiltersResponse by mapping each
 * filter one-to-one, keeping their order. The data list is always set and is empty when the
 * payload has none. Unlike the categories response, no base transform is called here.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFiltersResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiCategoryFiltersResponse : KmmApiBaseResponse() {
    val data: ArrayList<ApiCategoryFilter>? = null

    override suspend fun transform(): KmmCategoryFiltersResponse {
        val resp = KmmCategoryFiltersResponse()
        resp.data = arrayListOf()
        data?.let { catFilters ->
            catFilters.forEach { apiFil ->
                resp.data?.add(apiFil.transformApiCategoryFilter())
            }
        }
        return resp
    }
}
