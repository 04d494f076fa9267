/*
 * Carries favorite categories keyed by nullable Long values, serializable with
 * kotlinx.serialization.
 */
package gr.valdato.MVI_Base_Android.events

import gr.valdato.kmmsharedmodule.base.communication.domainModels.FavoriteCategoryModel
import kotlinx.serialization.Serializable

@Serializable
class FavoritesListEvent(
    val filters: HashMap<Long?, FavoriteCategoryModel>
)
