/*
 * Defines the single callback through which new category state reaches a view model.
 */
package gr.valdato.kmmsharedmodule.base.logic.productCategories

interface IProductCategoriesViewModel {
    fun updateCategoriesState(state: ProductCategoriesState);
}
