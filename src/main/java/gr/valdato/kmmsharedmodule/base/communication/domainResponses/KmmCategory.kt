/*
 * Serializable category model whose sub-categories live in a shared map keyed by id, with only
 * their ids stored here. Writing sub-categories registers each one in that map, and reading them
 * looks the ids back up, so lookups see whatever the map holds at read time.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import gr.valdato.kmmsharedmodule.base.logic.productCategories.ProductCategoriesHelper
import kotlinx.serialization.Serializable

@Serializable
class KmmCategory {

    var lucentId: String? = null
    var id: Int? = null
    var name: String? = null
    var imageUrl: String? = null
    var idPaths: ArrayList<String>? = null
    var lucentIdPaths: ArrayList<String>? = null
    var isPrimary = false
    var isFinal = false
    var isSelected = false
        get() = if (isFinal) {
            false
        } else {
            field
        }
    var childrenOnCMS = false
    var hasInformationDebt = false
    var hasAdultContent = false
    private var children: ArrayList<Int>? = null

    // Sub-categories are kept as ids and resolved through the shared categories map
    var subCategories: ArrayList<KmmCategory>?
        get() {
            // Builds a fresh list on each read and drops ids missing from the map; three ids with
            // one unknown yield two categories.
            val categories: ArrayList<KmmCategory> = if (children.isNullOrEmpty()) {
                ArrayList()
            } else {
                val tempList = ArrayList<KmmCategory>()
                children?.forEach {
                    val category = ProductCategoriesHelper.getCategoriesMap()[it]
                    if (category != null) tempList.add(category)
                }
                tempList
            }

            return categories
        }

        set(value) {
            // Replaces earlier ids; a null value leaves an empty list, and entries without an id
            // are skipped.
            children = ArrayList()
            value?.forEach { kmmCat ->
                kmmCat.id?.let { id ->
                    children!!.add(id)
                    // Overwrites any category already mapped under this id.
                    ProductCategoriesHelper.getCategoriesMap()[id] = kmmCat
                }
            }
        }
}
