/*
 * Declares the suspending calls that fetch launch configuration, content sections and menu
 * categories, either in one request or page by page using a skip offset and a page size.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.lucent

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiConfigResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiLucentMenuCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiLucentSectionsResponse

interface LucentRemote {
    suspend fun getConfiguration(): KmmApiConfigResponse
    suspend fun getData(): KmmApiLucentSectionsResponse
    /**
     * skipResults is how many results to pass over and step is the page size; for example, the
     * third page of 20 uses skipResults 40 and step 20.
     */
    suspend fun getPaginatedData(skipResults: Int, step: Int): KmmApiLucentSectionsResponse
    suspend fun getCategoriesStartMenu(skipResults: Int, step: Int): KmmApiLucentMenuCategoriesResponse
    suspend fun getSingleCategory(lucentId: String): KmmApiLucentMenuCategoriesResponse
}
