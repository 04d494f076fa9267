/*
 * Declares what a view asks of the address presenter: start from a zip code or an existing
 * Address, report zip and form edits, and create, update or delete addresses.
 */
package gr.valdato.kmmsharedmodule.base.logic.address

import core.BaseIntents
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address

/*
Interface       :       Kmm Address intents
Description     :       Define the intent for Address presenter
*/
interface AddressIntents: BaseIntents {
    fun init(zipCode: String)
    override fun onDestroy()
    fun init(address: Address)
    fun changedZipCode(zipCode: String)
    fun editForm(formData: FormData)
    fun updateAddress(addressId: String, isPrimary: Boolean?, formData: FormData)
    fun createAddress(formData: FormData)
    fun deleteAddress(addressId: String)
}
