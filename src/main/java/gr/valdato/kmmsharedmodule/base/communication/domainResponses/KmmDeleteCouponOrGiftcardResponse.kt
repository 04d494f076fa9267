/*
 * Open serializable response that adds nothing to KmmBaseResponse, so subclasses can extend it.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
open class KmmDeleteCouponOrGiftcardResponse : KmmBaseResponse(){
}
