/*
 * Declares the four suspend calls that fetch category data, each returning its API response type;
 * CategoriesMockRemoteImpl answers them from fixed JSON.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.categories

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiCategoryFiltersResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiVirtualCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiVirtualCategoryResponse

interface CategoriesRemote {
    /**
     * Only this call takes a nullable id. getShopflixCategory takes its id as a String and
     * getVirtualCategory takes an Int.
     */
    suspend fun getCategoryFilters(categoryId:Int?) : KmmApiCategoryFiltersResponse
    suspend fun getShopflixCategory(categoryId: String): KmmApiCategoriesResponse
    suspend fun getVirtualCategories(): KmmApiVirtualCategoriesResponse
    suspend fun getVirtualCategory(virtualCategoryId: Int): KmmApiVirtualCategoryResponse
}
