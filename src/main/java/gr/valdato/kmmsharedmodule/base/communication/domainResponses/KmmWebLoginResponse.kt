/*
 * Serializable web login reply wrapping an optional data payload, null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmWebLoginResponse(
        var data: WebLoginDataModel? = null
) : KmmBaseResponse() {
}
