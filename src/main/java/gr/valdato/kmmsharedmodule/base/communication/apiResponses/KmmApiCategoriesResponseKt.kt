/*
 * Recursively maps an API category tree to domain categories. Each node copies its fields and
 * splits idPath on slashes into idPaths. A node is primary when that path has exactly one segment.
 * Active children are then converted in the order they were received and attached as
 * subCategories.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory

private const val ZERO = 0

fun ApiCategory.transformApiCategory(): KmmCategory {
    val category = KmmCategory()
    category.id = id
    category.name = name
    category.imageUrl = imageUrl
    // A node is final only when numChildren is exactly 0, so a null count gives false.
    category.isFinal = numChildren == ZERO
    category.isPrimary = false
    category.hasAdultContent = hasAdultContent

    val idPath = idPath?.split("/")
    if (!idPath.isNullOrEmpty()) {
        category.idPaths = arrayListOf()
        idPath.forEach {
            category.idPaths?.add(it)
        }
    }
    // For example, idPath "12" is primary, while "12/34" yields two segments and is not.
    if (category.idPaths?.size == 1) {
        category.isPrimary = true
    }

    // Children are keyed by numeric id. An active child with a null id is dropped, a later child
    // with the same id replaces the earlier one, and a non-numeric id makes toInt throw.
    val sortedCategories: MutableMap<Int, ApiCategory> = hashMapOf()
    categories?.let { catList ->
        catList.filter { it.isActive == true }.forEachIndexed { index, cat ->
            cat.index = index
            cat.id?.toInt()?.let {
                sortedCategories[it] = cat
            }
        }
    }
    val childCategories: ArrayList<KmmCategory> = arrayListOf()
    if (sortedCategories.values.isNotEmpty()) {
        // The index was assigned among active children only, so this sort restores the order the
        // hash map lost. For example, active ids 30 then 5 come out as 30, 5.
        val l = sortedCategories.values.sortedBy { it.index }
        l.forEach {
            childCategories.add(it.transformApiCategory())
        }
        category.subCategories = childCategories
    }

    return category
}
