/*
 * Serializable response with no fields beyond those KmmBaseResponse defines.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmEmptyResponse : KmmBaseResponse()
