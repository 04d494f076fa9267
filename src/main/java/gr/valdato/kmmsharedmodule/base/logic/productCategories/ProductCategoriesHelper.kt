/*
 * Keeps one shared, lazily created category cache made of three collections: a list of root
 * categories, a map from numeric id to category, and a map from lucentId to id string.
 * initCategoriesFromLucent builds the whole tree from a flat response, and
 * addSubCategoriesOfCategoryFromLucent replaces the children of one cached category. Both finish
 * with adjustIdPathsFromLucent, which turns lucent paths into id paths. The getters return the
 * live collections, so a caller's edits change the cache.
 */
package gr.valdato.kmmsharedmodule.base.logic.productCategories

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import kotlinx.serialization.Serializable

private const val ZERO = 0
private const val ONE = 1
/**
 * A category gets hasInformationDebt only when childrenOnCMS is set and its path size plus one
 * exceeds this value: a path of 2 gives 3 and is not flagged, while a path of 3 gives 4 and is
 * flagged.
 */
private const val CMS_TREE_DEBTH = 3

@Serializable
class ProductCategoriesHelper private constructor() {
    private var categoriesList: ArrayList<KmmCategory> = ArrayList()
    private var lucentToShopflixIdMap = HashMap<String,String>()
    private val categoryMap = HashMap<Int, KmmCategory>()

    companion object {
        @Volatile
        private var instance: ProductCategoriesHelper? = null

        fun getCategoriesIdMap(): HashMap<String,String>{
            return getInstance().lucentToShopflixIdMap
        }

        fun getCategoriesMap(): HashMap<Int, KmmCategory>{
            return getInstance().categoryMap
        }
        fun getCacheCategories(): ArrayList<KmmCategory>{
            return getInstance().categoriesList
        }
        fun getInstance(): ProductCategoriesHelper {
            return instance ?: ProductCategoriesHelper().also { instance = it }
        }
        fun addSubCategoriesOfCategoryFromLucent(responseList: ArrayList<KmmCategory>){
            for (category in responseList) {
                category.hasInformationDebt = category.childrenOnCMS && (category.lucentIdPaths?.size?.plus(ONE) ?: 0) > CMS_TREE_DEBTH
            }
            // The parent comes from the first item's last lucent path entry, so every item in the
            // response becomes a child of that one category, and an empty list finds no parent.
            val categoryId = (getInstance().lucentToShopflixIdMap)[responseList.firstOrNull()?.lucentIdPaths?.lastOrNull()]
            val category = getCategoriesMap()[categoryId?.toIntOrNull()]
            // Existing children are dropped and the debt flag is cleared before the response items
            // become the new children.
            category?.subCategories = null
            category?.hasInformationDebt = false
            val subCategories = arrayListOf<KmmCategory>()
            for (c in responseList) {
                subCategories.add(c)
                c.id?.let { getInstance().categoryMap[it.toInt()] = c }
            }
            category?.subCategories = subCategories
            // This call runs last because it appends each item's own lucentId to its path, which
            // would change the last entry used above to find the parent.
            adjustIdPathsFromLucent(responseList)
        }
        fun initCategoriesFromLucent(responseList: ArrayList<KmmCategory>){
            var maximum = 0
            for (category in responseList) {
                maximum = maxOf(maximum, category.lucentIdPaths?.size?: 0)
                category.hasInformationDebt = category.childrenOnCMS && (category.lucentIdPaths?.size?.plus(ONE) ?: 0) > CMS_TREE_DEBTH
            }
            val categoriesByLevel= arrayListOf<ArrayList<KmmCategory>>()

            // Buckets run from 0 to maximum inclusive, so a bucket's index equals its categories'
            // path size; a maximum of 2 gives three buckets.
            for (level in ZERO.. maximum){
                val categoryList = responseList.filter {
                    (it.lucentIdPaths?.size ?: 0) == level
                } as ArrayList<KmmCategory>
                categoriesByLevel.add(ArrayList(categoryList))
            }
            // Walk the levels from the deepest up, attaching each category to its parent one level above
            for ((index, categoryList) in categoriesByLevel.asReversed().withIndex()) {
                // Index 0 of the reversed list is the deepest bucket: with a maximum of 2, index 0
                // is level 2.
                val level = maximum.minus(index)
                for (category in categoryList){
                    if(level > ZERO) {
                        val parentCategory =
                            categoriesByLevel[level - ONE].firstOrNull { it.lucentId == category.lucentIdPaths?.lastOrNull() }
                        parentCategory?.let { parent ->
                            val subCategories = parent.subCategories
                            subCategories?.add(category)
                            parent.subCategories = subCategories
                        }
                    }else{
                        // Level 0 holds the roots: an unknown id is appended to the root list,
                        // while a known id has its cached object replaced in place at the position
                        // found by identity.
                        category.id?.let {
                            val knownRoot = getInstance().categoryMap[it.toInt()]
                            if (knownRoot == null){
                                getInstance().categoriesList.add(category)
                            } else {
                                val rootIndex = getInstance().categoriesList.indexOfFirst { root -> root === knownRoot }
                                if (rootIndex >= 0) getInstance().categoriesList[rootIndex] = category
                            }
                        }
                    }
                    // This runs after the root check so that check still sees the old cached
                    // object; categories at every level then overwrite their map entry.
                    category.id?.let { getInstance().categoryMap[it.toInt()] = category }
                }
            }
            adjustIdPathsFromLucent(responseList)
            print(getInstance().categoriesList.toString())

        }

        // The first pass appends each category's own lucentId to its path and records lucentId to
        // id, where the first mapping wins. The second pass then translates whole paths, so ids
        // from the whole batch are known first. For example, path [a, b] with lucentId c and
        // mappings a to 1, b to 5 and c to 9 gives idPaths [1, 5, 9].
        fun adjustIdPathsFromLucent(initialList: ArrayList<KmmCategory>) {
            for (category in initialList) {
                category.lucentId?.let { lucentId ->
                    if (!getInstance().lucentToShopflixIdMap.containsKey(lucentId)) {
                        getInstance().lucentToShopflixIdMap[lucentId] = category.id.toString()
                    }
                    if(category.lucentIdPaths.isNullOrEmpty()) {
                        category.lucentIdPaths = arrayListOf()
                    }
                    category.lucentIdPaths?.add(lucentId)
                }
            }
            for (category in initialList) {
                if(!category.lucentIdPaths.isNullOrEmpty()) {
                    category.idPaths = arrayListOf()
                    category.lucentIdPaths?.forEach { lucentId ->
                        getInstance().lucentToShopflixIdMap[lucentId]?.let { category.idPaths?.add(it) }
                    }
                }
            }
        }

        // Each old entry is inserted at the front of the new list, so unresolved entries come out
        // reversed: [1, 5, 9] for id 9 with no known parents becomes [9, 5, 1].
        fun adjustIdPaths(kmmCategory: KmmCategory) {
            val idPaths = kmmCategory.idPaths
            kmmCategory.idPaths = arrayListOf()

            for (x in 0 until (idPaths?.size ?: 0)) {
                val previousId = idPaths?.toList()?.get(x)?.toInt()
                val previousIdString = idPaths?.toList()?.get(x)

                if (previousId != kmmCategory.id?.toInt()) {
                    val category = previousIdString?.toInt()
                        ?.let { getInstance().categoryMap[it] }
                    val idPath = category?.idPaths

                    // A known parent already carries the full path, so prepend it and stop
                    if (getCategoriesIdMap().containsValue(previousIdString) && idPath != null) {
                        idPath.let {
                            kmmCategory.idPaths?.addAll(0, it)
                        }
                        break
                    }
                }
                previousIdString?.let { kmmCategory.idPaths?.add(0, previousIdString) }

            }
        }
    }
}
