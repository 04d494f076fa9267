/*
 * Serializable, mutable address record in which every field, including the id and the selected
 * flag, may be null.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

import kotlinx.serialization.Serializable

@Serializable
class AddressModel(
    var id: Long?,
    var city: String?,
    var address: String?,
    var postalCode: Int?,
    var floor: Int?,
    var doorbell: String?,
    var selected: Boolean?
)
