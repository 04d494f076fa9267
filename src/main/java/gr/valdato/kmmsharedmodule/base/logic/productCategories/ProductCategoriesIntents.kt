/*
 * Declares the actions a product categories screen sends, extending BaseIntents: starting,
 * choosing a category, and teardown.
 */
package gr.valdato.kmmsharedmodule.base.logic.productCategories

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import core.BaseIntents

interface ProductCategoriesIntents: BaseIntents {
    fun init()
    fun categorySelected(category: KmmCategory)
    override fun onDestroy()
}
