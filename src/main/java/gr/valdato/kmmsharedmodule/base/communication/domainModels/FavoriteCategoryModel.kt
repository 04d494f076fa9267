/*
 * Serializable, mutable grouping of favorite products under a nullable category name, with a flag
 * marking whether the category is selected.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.FavoriteProduct

import java.util.ArrayList

import kotlinx.serialization.Serializable

/**
 * isSelected defaults to true, so a category built or decoded without it starts selected.
 */
@Serializable
class FavoriteCategoryModel(
    var categoryName: String?,
    var isSelected: Boolean = true,
    var categoryProducts: ArrayList<FavoriteProduct?>
)
