/*
 * Deserializes a primary categories reply into a KmmCategoriesResponse that keeps only active
 * categories, each converted by transformApiCategory. The domain object then goes to the base
 * class transform.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoriesResponse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiPrimaryCategoriesResponse: KmmApiBaseResponse() {
    @SerialName("data")
    var data: ArrayList<ApiCategory>? = null
        private set

    override suspend fun transform(): KmmCategoriesResponse {
        val kmmCategoriesResponse = KmmCategoriesResponse()

        data?.let {
            // If data is null or empty this block is skipped, so categories is never given a list.
            if (it.isNotEmpty()) {
                kmmCategoriesResponse.categories = ArrayList()
                // Only true passes, so isActive values of false or null are dropped; items with
                // true, false and null yield one category.
                val filteredCategories = it.filter { item -> item.isActive == true }
                for (data in filteredCategories) {
                    kmmCategoriesResponse.categories?.add(data.transformApiCategory())
                }
            }
        }

        super.transform(kmmCategoriesResponse)
        return kmmCategoriesResponse
    }
}
