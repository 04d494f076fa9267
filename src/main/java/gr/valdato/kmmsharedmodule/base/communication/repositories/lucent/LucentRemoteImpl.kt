/*
 * Implements LucentRemote by sending GET requests to one CMS documents endpoint, built by
 * RestClient.constructCMSURL, and tells the calls apart only by their query parameters and by
 * which of three RestClient clients sends them. Ktor deserializes each response body into the
 * function's declared return type. No state is kept between calls.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.lucent

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiConfigResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiLucentMenuCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiLucentSectionsResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * These are query parameter names; the "$filter[...]" keys below are string templates, so
 * "$filter[schema]" is sent as filter[schema].
 */
private const val limit = "limit"
private const val skip = "skip"
private const val sort = "sort"
private const val filter = "filter"
private const val meta = "meta"

class LucentRemoteImpl : LucentRemote {
    override suspend fun getCategoriesStartMenu(skipResults: Int, step: Int): KmmApiLucentMenuCategoriesResponse {
        return RestClient.lucentCategoriesHttpClient.get(RestClient.constructCMSURL("api/documents")) {
            parameter(meta, "page")
            parameter("$filter[schema]", "menu_category")
            parameter(sort, "tree.path,tree.order")
            // limit takes the page size and skip the offset, so step 20 with skipResults 40
            // returns results 41 to 60 in tree.path and tree.order order.
            parameter(limit,step)
            parameter(skip, skipResults)

        }.body()
    }

    override suspend fun getConfiguration(): KmmApiConfigResponse {
        return RestClient.lucentConfigHttpClient.get(RestClient.constructCMSURL("api/documents")) {
            parameter("$filter[schema]", "applaunchconfiguration")
        }.body()
    }

    override suspend fun getData(): KmmApiLucentSectionsResponse {
        return RestClient.lucentHttpClient.get(RestClient.constructCMSURL("api/documents")) {
            // Excludes both the menu_category and applaunchconfiguration schemas, so this returns
            // every other document type, capped at 500 in a single request.
            parameter("$filter[schema_nin]", "menu_category,applaunchconfiguration")
            parameter(limit, "500")
        }.body()
    }

    override suspend fun getPaginatedData(skipResults: Int, step: Int): KmmApiLucentSectionsResponse {
        return RestClient.lucentHttpClient.get(RestClient.constructCMSURL("api/documents")) {
            parameter(meta, "page")
            parameter("$filter[schema_nin]", "menu_category,applaunchconfiguration")
            parameter(limit,step)
            parameter(skip, skipResults)

        }.body()
    }

    override suspend fun getSingleCategory(lucentId: String): KmmApiLucentMenuCategoriesResponse {
        return RestClient.lucentCategoriesHttpClient.get(RestClient.constructCMSURL("api/documents")) {
            // Selects the documents whose tree.parent equals lucentId, sorted the same way as the
            // start menu, in one request of up to 500.
            parameter("$filter[tree.parent]", lucentId)
            parameter(sort, "tree.path,tree.order")
            parameter(meta, "page")
            parameter(limit, "500")
        }.body()
    }
}
