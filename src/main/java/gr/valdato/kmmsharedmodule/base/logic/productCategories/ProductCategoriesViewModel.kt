/*
 * Drives a drill-down category browser where each tap resets to the primary categories, steps back
 * to a parent, ends on a final category, or loads a category and shows its ancestor path plus its
 * children. Loading tries the category cache first, then one of two repositories chosen by
 * childrenOnCMS. Every result is written to state, whose setter forwards it to the weakly held
 * delegate. Call init() first, since the initial value of state bypasses the setter.
 */
package gr.valdato.kmmsharedmodule.base.logic.productCategories

import core.BaseViewModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.communication.repositories.categories.KmmCategoriesRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRepository
import java.lang.ref.WeakReference

class ProductCategoriesViewModel(
    override var delegate: WeakReference<IProductCategoriesViewModel>?,
    private var repository: KmmCategoriesRepository = KmmCategoriesRepository(),
    private var lucentRepository: LucentRepository = LucentRepository()
) : BaseViewModel<IProductCategoriesViewModel>() , ProductCategoriesIntents{

    /**
     * The initializer writes the backing field directly, so the delegate hears nothing until
     * init() or a later change assigns state.
     */
    var state: ProductCategoriesState = ProductCategoriesState.InitialState(getInitialList())
        set(value) {
            field = value
            // If the delegate has been collected, the new state is still stored but nobody is
            // notified.
            delegate?.get()?.updateCategoriesState(value)
        }

    // Marks every category up to and including the clicked one as selected, the rest as not selected
    private fun assignSelection(
        clickedCategory: KmmCategory?,
        list: MutableList<KmmCategory>,
    ) {
        var prevIsSelected = true

        // Example: list [A, B, C, D] with B clicked gives true, true, false, false; if no id
        // matches, every entry stays selected.
        list.forEach {
            it.isSelected = prevIsSelected
            if (clickedCategory?.id == it.id) {
                prevIsSelected = false
            }
        }
    }

    /**
     * Fetches each id of receivedCategory.idPaths from index onward, one request after the
     * previous one returns, appending them in path order; a failed fetch ends the walk and still
     * hands the partial list to onSuccess. Example: path [1, 5, 9] with 5 failing yields [category
     * 1].
     */
    private fun getAncestorCategories(
        index: Int = ZERO,
        receivedCategory: KmmCategory?,
        newList: MutableList<KmmCategory>,
        onSuccess: (MutableList<KmmCategory>) -> Unit,
    ) {
        if (receivedCategory == null) {
            onSuccess(newList)
            return
        }

        if (index < receivedCategory.idPaths?.size ?: ZERO) {
            val currentPathElementId = receivedCategory.idPaths!![index]
            getNextCategory(
                currentPathElementId,
                onSuccess = {
                    newList.add(it)
                    getAncestorCategories(
                        index + ONE,
                        receivedCategory,
                        newList,
                        onSuccess = {
                            onSuccess(it)
                        })
                }, onFailure = {
                    onSuccess(newList)
                }
            )
        } else {
            onSuccess(newList)
        }
    }

    private fun getCategoryFromWeb(category: KmmCategory) {
        // childrenOnCMS routes the request to the Lucent repository, otherwise to the categories
        // repository.
        if (category.childrenOnCMS) {
            getLucentCategory(category)
        } else {
            getShopflixCategory(category)
        }
    }

    private fun getInitialList(): MutableList<KmmCategory> {
        val categories = mutableListOf<KmmCategory>()
        // Only primary cached categories are kept, and each returned object is marked unselected.
        ProductCategoriesHelper.getCacheCategories()
            .filter { it.isPrimary }
            .forEach {
                it.isSelected = false
                categories.add(it)
            }
        return categories
    }

    private fun getInitialListFromService() {
        // The response itself is not read; on success the list is rebuilt from the cache.
        lucentRepository.getMenuCategories(
            completionBlock = {
                state = ProductCategoriesState.InitialState(getInitialList())
            },
            errorBlock = {
                state = ProductCategoriesState.ErrorState(it)
            }
        )
    }

    private fun getLucentCategory(category: KmmCategory) {
        // The response is ignored; the view is built from the passed category's own subCategories.
        lucentRepository.getSingleCategory(
            category = category,
            completionBlock = {
                handleCategoryResponse(category, null, false)
            },
            errorBlock = {
                state = ProductCategoriesState.ErrorState(it)
            }
        )
    }

    private fun getNextCategory(
        categoryId: String,
        onSuccess: (KmmCategory) -> Unit,
        onFailure: () -> Unit,
    ) {
        repository.getCategoryById(
            categoryId = categoryId,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    private fun getShopflixCategory(category: KmmCategory) {
        repository.getCategory(
            categoryId = category.id.toString(),
            completionBlock = {
                handleCategoryResponse(category, it)
            },
            errorBlock = {
                state = ProductCategoriesState.ErrorState(it)
            }
        )
    }

    private fun handleCachedCategory(
        categoryOnCache: KmmCategory,
        category: KmmCategory
    ) {
        // A cached entry flagged hasInformationDebt is refetched, one with children is shown
        // directly, and one without children falls back to a web request for the original
        // category.
        if (categoryOnCache.hasInformationDebt) {
            getLucentCategory(categoryOnCache)
        } else {
            if (!categoryOnCache.subCategories.isNullOrEmpty()) {
                handleCategoryResponse(categoryOnCache, null, false)
            } else {
                getCategoryFromWeb(category)
            }
        }
    }

    private fun handleCategoryResponse(
        category: KmmCategory,
        response: KmmCategoriesResponse?,
        selectFromResponse: Boolean = true
    ) {
        // With selectFromResponse the first category of the response stands in for the clicked
        // one; if the response has none, the result is an empty DataState.
        val relativeCategory = if (selectFromResponse) {
            response?.categories?.firstOrNull()
        } else {
            category
        }

        // The shown list is the ancestor path followed by the children; e.g. path [Root, Phones]
        // and children [Android, iOS] for clicked Phones give four entries selected true, true,
        // false, false.
        getAncestorCategories(
            receivedCategory = relativeCategory,
            newList = mutableListOf<KmmCategory>(),
            onSuccess = { categories ->
                if (selectFromResponse) {
                    response?.categories?.firstOrNull()?.subCategories?.forEach {
                        categories.add(it)
                    }
                } else {
                    category.subCategories?.forEach {
                        categories.add(it)
                    }
                }
                assignSelection(relativeCategory, categories)
                state = ProductCategoriesState.DataState(categories)
            }
        )
    }

    private fun nonPrimaryCategoryDeselected(category: KmmCategory) {
        // The parent's id is the second to last entry of the id path
        val parentCategoryId: String? =
            category.idPaths?.get((category.idPaths?.size ?: ZERO) - TWO)
        // A parent id that is null, or absent from the categories map (keyed by the id parsed as
        // an Int), leaves state unchanged.
        if (parentCategoryId != null) {
            val parentCategory =
                ProductCategoriesHelper.getCategoriesMap()[parentCategoryId.toIntOrNull()]
            if (parentCategory != null) {
                // The parent becomes the selected end of the path and its children are listed
                // unselected, collapsing the deselected branch.
                getAncestorCategories(
                    receivedCategory = parentCategory,
                    newList = mutableListOf<KmmCategory>(),
                    onSuccess = { categories ->
                        parentCategory.subCategories?.forEach {
                            categories.add(it)
                        }
                        assignSelection(parentCategory, categories)
                        state = ProductCategoriesState.DataState(categories)
                    }
                )
            }
        }
    }

    override fun categorySelected(category: KmmCategory) {
        // Tapping an already selected entry goes back: a primary one resets to the primary list, a
        // deeper one to its parent's view.
        if (category.isSelected) {
            if (category.isPrimary) {
                state = ProductCategoriesState.InitialState(getInitialList())
            } else {
                nonPrimaryCategoryDeselected(category)
            }
        } else {
            requestCategory(category)
        }
    }

    override fun init() {
        val initialList = getInitialList()
        // An empty cache triggers the menu request instead of showing an empty list.
        if (initialList.isNotEmpty()) {
            state = ProductCategoriesState.InitialState(initialList)
        } else {
            getInitialListFromService()
        }
    }

    fun requestCategory(category: KmmCategory) {
        if (category.isFinal) {
            state = ProductCategoriesState.FinalCategoryState(category)
        } else {
            val categoryOnCache = category.id?.let { repository.getCategoryFromCache(it.toInt()) }
            if (categoryOnCache != null) {
                handleCachedCategory(categoryOnCache, category)
            } else {
                getCategoryFromWeb(category)
            }
        }
    }
}

private const val ONE = 1
private const val ZERO = 0
private const val TWO = 2
