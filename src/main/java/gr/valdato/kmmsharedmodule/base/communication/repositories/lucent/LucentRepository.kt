/*
 * Loads a category menu, paged offer-section JSON and single categories from a remote source, then
 * fills helper singletons and reports through callbacks. Paging runs in a private method that
 * launches one coroutine per page. It appends that page to a list owned by the caller and calls
 * itself with the list size as the next skip until no next page is reported. The public entry
 * points then run a completion step once. Remote failures go to runErrorBlock, while
 * transformation failures are wrapped with the response or exception.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.lucent

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import gr.valdato.kmmsharedmodule.base.logic.lucent.LucentSerializer
import gr.valdato.kmmsharedmodule.base.logic.productCategories.ProductCategoriesHelper
import gr.valdato.kmmsharedmodule.base.logic.stickers.StickerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.CoroutineContext

class LucentRepository(
    private var coroutineContextOverride: CoroutineContext = Dispatchers.IO,
    private val remote: LucentRemote = LucentRemoteImpl(),
) : KmmBaseRepository() {
    /**
     * Every launch in the paging and single-category calls uses this context, so the constructor
     * argument decides where the remote calls and their callbacks run.
     */
    override var coroutineContext: CoroutineContext = coroutineContextOverride

    private fun getCategoryMenu(
            skip: Int,
            plainCategories: ArrayList<KmmCategory>,
            success: () -> Unit,
            errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // The context passed to launch replaces the main dispatcher of MainScope, so the request
        // and the callbacks run on coroutineContext.
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.getCategoriesStartMenu(skip, REQUEST_CATEGORIES_STEP)
            }.onSuccess { response ->
                try {
                    // Both transform and the later success() call sit inside this try, so an
                    // exception thrown by the caller's success block is also reported through
                    // errorBlock.
                    val result = response.transform()
                    result.categories?.let { plainCategories.addAll(it) }
                    // Keep paging until the last page or the category limit is reached
                    if (result.paginatedData?.hasNext == true && plainCategories.size < CATEGORIES_COUNT_INIT_LIMIT) {
                        // The next skip is the accumulated size. Pages of 300 give skips 300, 600
                        // and 900. Because the limit is checked before each request, the page at
                        // 900 can still bring the list to 1200.
                        getCategoryMenu(
                                plainCategories.size,
                                plainCategories,
                                success,
                                errorBlock
                        )
                    } else {
                        success()
                    }
                } catch (e: Exception) {
                    // Only the response is wrapped here, so the caught exception appears only in
                    // the printed stack trace.
                    errorBlock(KmmErrorWrapperModel(response))
                    e.printStackTrace()
                }
            }.onFailure { throwable ->
                runErrorBlock(errorBlock, throwable)
            }
        }
    }

    private fun getLucentPaginatedData(skip: Int, jsonList: MutableList<JsonElement> ,success: () -> Unit,
                                       errorBlock: (KmmErrorWrapperModel) -> Unit) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.getPaginatedData(skip,ALL_LUCENT_DATA_STEP)
            }.onSuccess { response ->
                try {
                    val result = response
                    result.mutableJsonList?.let { jsonList.addAll(it) }
                    if (result.paginatedData?.hasNext == true) {
                        // The next skip equals the number of elements collected so far, so full
                        // pages of 50 give skips 50, 100 and so on.
                        getLucentPaginatedData(jsonList.size,jsonList,success,errorBlock)
                    } else {
                        success()
                    }
                } catch(e: Exception) {
                    errorBlock(KmmErrorWrapperModel(response))
                    e.printStackTrace()
                }
            }.onFailure { t ->
                runErrorBlock(errorBlock, t)
            }
        }
    }

    fun getLucentData(
            completionBlock: (KmmLucentSectionsResponse) -> Unit,
            errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        val offerSectionJsons = mutableListOf<JsonElement>()
        getLucentPaginatedData(ZERO, offerSectionJsons,{
            // Runs on Dispatchers.Default only after every page has been appended to
            // offerSectionJsons.
            MainScope().launch(Dispatchers.Default) {
                // The sticker cache is cleared before the sections are rebuilt, so the
                // transformation starts from an empty cache.
                StickerHelper.clearCache()
                val result = try {
                    LucentSerializer.transformAllData(offerSectionJsons).transform()
                } catch (e: Exception) {
                    errorBlock(KmmErrorWrapperModel(e))
                    e.printStackTrace()
                    // On failure completionBlock is skipped, so exactly one of the two callbacks
                    // runs.
                    return@launch
                }
                completionBlock(result)
            }
        },{
            errorBlock(it)
        })
    }

    fun getMenuCategories(completionBlock: () -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        val plainCategories = arrayListOf<KmmCategory>()
        getCategoryMenu(ZERO, plainCategories,{
            // The helper receives the whole accumulated list once, after paging has stopped.
            ProductCategoriesHelper.initCategoriesFromLucent(plainCategories)
            completionBlock.invoke()
        },{
            errorBlock(it)
        })
    }



    fun getSingleCategory(
            category: KmmCategory,
            completionBlock: (KmmCategoriesResponse) -> Unit,
            errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // With a null lucentId nothing is launched and neither callback is called.
        category.lucentId?.let { categoryId ->
            MainScope().launch(coroutineContext) {
                runCatching {
                    remote.getSingleCategory(categoryId)
                }.onSuccess { response ->
                    val result = try {
                        response.transform()
                    } catch (e: Exception) {
                        errorBlock(KmmErrorWrapperModel(response))
                        e.printStackTrace()
                        // Leaving onSuccess here skips both the helper update and completionBlock.
                        return@onSuccess
                    }
                    result.apply {
                        categories?.let {
                            // Subcategories are registered in the helper before completionBlock
                            // runs, so the caller sees them already added.
                            ProductCategoriesHelper.addSubCategoriesOfCategoryFromLucent(it)
                        }
                        completionBlock.invoke(this)
                    }
                }.onFailure { throwable ->
                    runErrorBlock(errorBlock, throwable)
                }
            }
        }
    }

    companion object {
        /**
         * Builds the same configuration as the default constructor arguments.
         */
        @JvmStatic
        fun create() = LucentRepository(Dispatchers.IO, LucentRemoteImpl())
    }
}

private const val ZERO = 0
/**
 * Page size for offer-section requests.
 */
private const val ALL_LUCENT_DATA_STEP = 50
/**
 * Page size for category menu requests.
 */
private const val REQUEST_CATEGORIES_STEP = 300
/**
 * Soft cap, checked only before asking for another category page.
 */
private const val CATEGORIES_COUNT_INIT_LIMIT = 1000
