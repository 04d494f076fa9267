/*
 * Fetches category data from the backend over HTTP. Each method builds an absolute URL with
 * RestClient.constructBaseURL from a relative path and issues a GET on the shared
 * cacheEnabledHttpClient. It then lets Ktor deserialize the body into the declared response type.
 * The methods share only that client and can be called in any order.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.categories

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiCategoryFiltersResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiVirtualCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiVirtualCategoryResponse
import io.ktor.client.call.body
import io.ktor.client.request.get

class CategoriesRemoteImpl : CategoriesRemote {
    /**
     * The id goes into the path through a string template, so a null categoryId becomes the
     * literal segment null, as in categories/null/filters.
     */
    override suspend fun getCategoryFilters(categoryId: Int?): KmmApiCategoryFiltersResponse {
        return RestClient.cacheEnabledHttpClient
            .get(RestClient.constructBaseURL("categories/$categoryId/filters"))
            .body()
    }

    /**
     * The string id is placed into the path unchanged, so any slash or reserved character in it
     * changes the URL that is built.
     */
    override suspend fun getShopflixCategory(categoryId: String): KmmApiCategoriesResponse {
        return RestClient.cacheEnabledHttpClient
            .get(RestClient.constructBaseURL("categories/$categoryId"))
            .body()
    }

    /**
     * The fixed path categories/virtual returns the whole collection, unlike the per-id lookup
     * below.
     */
    override suspend fun getVirtualCategories(): KmmApiVirtualCategoriesResponse {
        return RestClient.cacheEnabledHttpClient
            .get(RestClient.constructBaseURL("categories/virtual"))
            .body()
    }

    /**
     * Fetches one virtual category by its numeric id, for example categories/virtual/7 for id 7.
     */
    override suspend fun getVirtualCategory(virtualCategoryId: Int): KmmApiVirtualCategoryResponse {
        return RestClient.cacheEnabledHttpClient
            .get(RestClient.constructBaseURL("categories/virtual/$virtualCategoryId"))
            .body()
    }
}
