package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

/**
 * The new quantity of one cart line; a null quantity is not sent by the repository.
 */
@Serializable
class KmmApiUpdateCartQuantityRequest(var quantity: Int? = null) : KmmApiBaseRequest()
