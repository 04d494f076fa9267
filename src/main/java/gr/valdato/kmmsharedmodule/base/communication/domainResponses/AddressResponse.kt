package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

/**
 * One created or edited address; data stays null until the API response fills it.
 */
@Serializable
class AddressResponse : KmmBaseResponse() {
    var data: Address? = null
}
