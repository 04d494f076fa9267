/*
 * Fetches categories, category filters and virtual categories from a remote source and hands
 * results to success and error callbacks. Each fetch launches a coroutine on a new MainScope with
 * the instance's context and wraps the remote call in runCatching. Unsuccessful responses go to
 * the error callback, and thrown failures go through runErrorBlock. Category fetches transform the
 * response under a mutex shared by all instances, then write each category and its direct
 * subcategories, keyed by id, into the map from ProductCategoriesHelper. getCategoryById reads
 * that map first and fetches remotely only on a miss.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.categories

import app.core2.AppServices
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFiltersResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.VirtualCategory
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import gr.valdato.kmmsharedmodule.base.logic.productCategories.ProductCategoriesHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The default remote is the real implementation in production and the mock implementation in any
 * other environment.
 */
class KmmCategoriesRepository(
    private var coroutineContextOverride: CoroutineContext = Dispatchers.IO,
    private val remote: CategoriesRemote = if (AppServices.environment.isProduction()) CategoriesRemoteImpl() else CategoriesMockRemoteImpl()
) : KmmBaseRepository() {

    /**
     * Every launch in this class passes this context, so a caller can supply a different
     * dispatcher in place of Dispatchers.IO.
     */
    override var coroutineContext: CoroutineContext = coroutineContextOverride

    /**
     * Each access asks ProductCategoriesHelper for the map, so this class holds no map of its own.
     */
    val categoryMap: HashMap<Int, KmmCategory>
        get() = ProductCategoriesHelper.getCategoriesMap()
    /**
     * Runs adjustIdPaths on every category and subcategory before storing it, and passes the raw
     * response to runCompletionBlock.
     */
    fun getCategory(
        categoryId: String,
        completionBlock: (KmmCategoriesResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.getShopflixCategory(categoryId)
            }.onSuccess {
                // A failed response never reaches the map.
                if (!it.isSuccessful) {
                    errorBlock.invoke(KmmErrorWrapperModel(it))
                    return@onSuccess
                }
                // The lock is released between transforming and storing, so another coroutine may
                // write to the map in between.
                val kmmCategoriesResponse = categoryMapMutex.withLock { it.transform() }
                categoryMapMutex.withLock { kmmCategoriesResponse.categories?.forEach { category ->
                    ProductCategoriesHelper.adjustIdPaths(category)
                    // Categories with a null id are not stored.
                    category.id?.let { id -> categoryMap[id] = category }
                    // Only one level of subcategories is stored; deeper levels are not walked.
                    category.subCategories?.forEach { subcategory ->
                        ProductCategoriesHelper.adjustIdPaths(subcategory)
                        subcategory.id?.let { id -> categoryMap[id] = subcategory }
                    }
                } }
                runCompletionBlock(completionBlock, it)
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    fun getAncestorCategory(
        categoryId: String?,
        completionBlock: (KmmCategoriesResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                // A null id becomes the string "null" here.
                remote.getShopflixCategory(categoryId.toString())
            }.onSuccess {
                if (!it.isSuccessful) {
                    errorBlock.invoke(KmmErrorWrapperModel(it))
                    return@onSuccess
                }
                val kmmCategoriesResponse = categoryMapMutex.withLock { it.transform() }
                // Unlike getCategory, ids are stored without adjustIdPaths.
                categoryMapMutex.withLock { kmmCategoriesResponse.categories?.forEach { category ->
                    category.id?.let { id -> categoryMap[id] = category }
                    category.subCategories?.forEach { subcategory ->
                        subcategory.id?.let { id -> categoryMap[id] = subcategory }
                    }
                } }

                // Passes the transformed response rather than the raw one.
                completionBlock.invoke(kmmCategoriesResponse)
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    fun getCategoryById(
        categoryId: String,
        onSuccess: (KmmCategory) -> Unit,
        onFailure: () -> Unit) {
        // toInt throws NumberFormatException on non-numeric input, before either the lookup or the
        // fetch happens.
        val id = categoryId.toInt()
        categoryMap[id]?.let {
            onSuccess.invoke(it)
        } ?: getAncestorCategory(categoryId,
            {
                // Only the first returned category is used; a null or empty list counts as
                // failure.
                val category = it.categories?.firstOrNull()
                if (category != null) {
                    onSuccess.invoke(category)
                } else {
                    onFailure.invoke()
                }
            },
            {
                // The error detail is dropped, because onFailure takes no arguments.
                onFailure.invoke()
            }
        )
    }

    /**
     * Filters are not written to the map.
     */
    fun getCategoryFilters(
        categoryId: Int,
        completionBlock: (KmmCategoryFiltersResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.getCategoryFilters(categoryId)
            }.onSuccess {
                if (it.isSuccessful) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    errorBlock.invoke(KmmErrorWrapperModel(it))
                }
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    /**
     * Returns null on a miss and never falls back to the remote.
     */
    fun getCategoryFromCache(categoryId: Int): KmmCategory? {
        return this.categoryMap[categoryId]
    }

    /**
     * Virtual categories are not written to the map.
     */
    fun getVirtualCategory(
        virtualCategoryId: Int,
        completionBlock: (VirtualCategory) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.getVirtualCategory(virtualCategoryId)
            }.onSuccess {
                if (it.isSuccessful) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    errorBlock.invoke(KmmErrorWrapperModel(it))
                }
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    companion object {
        /**
         * This mutex lives in the companion object, so all instances share one lock.
         */
        private val categoryMapMutex = Mutex()

        /**
         * Uses the default Dispatchers.IO context and chooses the remote by the same production
         * check as the constructor default.
         */
        @JvmStatic
        fun create(): KmmCategoriesRepository {
            return KmmCategoriesRepository(
                remote = if (AppServices.environment.isProduction()) {
                    CategoriesRemoteImpl()
                } else CategoriesMockRemoteImpl()
            )
        }
    }
}
