/*
 * Holds a serializable map of favorite categories under nullable Long keys, used as filters.
 */
package gr.valdato.MVI_Base_Android.events

import gr.valdato.kmmsharedmodule.base.communication.domainModels.FavoriteCategoryModel
import kotlinx.serialization.Serializable

@Serializable
class FavoritesListFilterEvent(
    val filters: HashMap<Long?, FavoriteCategoryModel>
)
