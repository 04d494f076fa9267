/*
 * Mutable holder for the address form's values, all nullable and null by default, which the view
 * model checks in editForm and copies into create and update requests.
 */
package gr.valdato.kmmsharedmodule.base.logic.address

data class FormData(
    var firstName: String? = null,
    var lastName: String? = null,
    var street: String? = null,
    var streetNo: String? = null,
    var city: String? = null,
    var state: String? = null,
    var areaId: String? = null,
    var zip: String? = null,
    var doorBell: String? = null,
    var floor: String? = null,
    var isDefault: Boolean? = null,
    var deliveryComments: String? = null,
    var phone: String? = null
)
