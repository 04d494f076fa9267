/*
 * Serializable response that adds a nullable list of shipping areas to KmmBaseResponse.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmShippingIdsResponse : KmmBaseResponse() {
	var areasList: MutableList<ShippingArea>? = null
}
