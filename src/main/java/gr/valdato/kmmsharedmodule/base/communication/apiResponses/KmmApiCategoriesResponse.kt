/*
 * Converts the API categories payload into a KmmCategoriesResponse that holds at most one
 * category: the root, built recursively with its subtree. If data is absent, categories stays
 * null. If the root is inactive, categories is an empty list. The result is then passed to the
 * base transform.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoriesResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiCategoriesResponse : KmmApiBaseResponse() {
    val data: ApiCategory? = null

    override suspend fun transform(): KmmCategoriesResponse {
        val resp = KmmCategoriesResponse()
        data?.let { root ->
            resp.categories = arrayListOf() // root category only
            if (root.isActive == true) {
                resp.categories?.add(root.transformApiCategory())
            }
        }
        super.transform(resp)
        return resp
    }
}
