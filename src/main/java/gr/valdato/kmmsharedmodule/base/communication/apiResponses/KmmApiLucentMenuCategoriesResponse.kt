/*
 * Holds a Lucent menu-category API response, which is decoded through
 * LucentMenuCategoriesSerializer, and turns it into the domain response. transform builds a new
 * domain category list by mapping each API category through softTransformApiCategory, keeping the
 * input order. It copies the pagination fields only when paginatedData is present.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.DomainLucentPaginatedData
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLucentMenuCategoriesResponse
import gr.valdato.kmmsharedmodule.base.logic.lucent.LucentMenuCategoriesSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable(with = LucentMenuCategoriesSerializer::class)
public class KmmApiLucentMenuCategoriesResponse() : KmmApiBaseResponse() {
    public companion object {
        /**
         * This shared Json setup accepts non-strict input, skips keys the models do not declare,
         * coerces values that do not fit a field to its default, and reads alternative field
         * names.
         */
        public val json: Json = Json {
            prettyPrint = false
            encodeDefaults = true
            isLenient = true
            ignoreUnknownKeys = true
            coerceInputValues = true
            useAlternativeNames = true
        }
    }

    public var paginatedData: ApiLucentPaginatedData? = null
    public var menuCategories: ArrayList<ApiLucentMenuCategory> = ArrayList()

    override suspend fun transform(): KmmLucentMenuCategoriesResponse =
        KmmLucentMenuCategoriesResponse().also { domain ->
            domain.categories = ArrayList()
            menuCategories.forEach { domain.categories?.add(it.softTransformApiCategory()) }
            // When paginatedData is null, domain.paginatedData keeps whatever default
            // KmmLucentMenuCategoriesResponse gives it.
            paginatedData?.let { pd ->
                domain.paginatedData = DomainLucentPaginatedData().also {
                    it.total = pd.total
                    it.current = pd.current
                    it.limit = pd.limit
                    it.last = pd.last
                    it.hasNext = pd.hasNext
                }
            }
        }
}

public fun ApiLucentMenuCategory.softTransformApiCategory(): KmmCategory =
    KmmCategory().also {
        it.lucentId = lucentId
        it.id = id
        it.name = name
        it.imageUrl = image?.url
        it.lucentIdPaths = pathArray
        // A category counts as primary when it has no path entries, so a null pathArray and an
        // empty one both give true.
        it.isPrimary = pathArray.isNullOrEmpty()
        it.isFinal = isFinal
        it.hasAdultContent = hasAdultContent
        it.childrenOnCMS = followUpOnCMS
    }
