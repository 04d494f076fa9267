/*
 * Lists the states a category browser can be in: the primary list, loading, an error, a reached
 * final category, or a chosen path with its children.
 */
package gr.valdato.kmmsharedmodule.base.logic.productCategories

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel

sealed class ProductCategoriesState {
    data class InitialState(val categories: MutableList<KmmCategory>): ProductCategoriesState()
    object LoadingState : ProductCategoriesState()
    /**
     * Built as ancestors followed by children, with each entry's isSelected telling the two apart.
     */
    data class DataState(val selectedCategories: MutableList<KmmCategory>) : ProductCategoriesState()
    data class ErrorState(val data: KmmErrorWrapperModel) : ProductCategoriesState()
    data class FinalCategoryState(val kmmCategory: KmmCategory?) : ProductCategoriesState()
}
