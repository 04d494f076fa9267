/*
 * Pairs an index type with a mutable selection flag that starts unselected.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum

class AlgoliaIndexSelectionModel(
    val type: AlgoliaIndexEnum,
    var selected: Boolean = false,
)
