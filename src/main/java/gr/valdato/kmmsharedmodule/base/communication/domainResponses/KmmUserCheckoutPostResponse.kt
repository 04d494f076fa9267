/*
 * Serializable response extending KmmBaseResponse with a nullable KmmCheckoutPostModel payload in
 * data.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmUserCheckoutPostResponse : KmmBaseResponse() {
    var data: KmmCheckoutPostModel? = null
}
