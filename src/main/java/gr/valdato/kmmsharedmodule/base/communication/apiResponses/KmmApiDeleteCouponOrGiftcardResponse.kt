package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmDeleteCouponOrGiftcardResponse
import kotlinx.serialization.Serializable

/**
 * After deleting a coupon/giftcard the remote api returns the cart's data.
 */
@Serializable
open class KmmApiDeleteCouponOrGiftcardResponse : KmmApiBaseResponse() {
    var data: KmmApiCart? = null

    /**
     * Only the base-class transform is applied to the result; data is not copied into it.
     */
    override suspend fun transform(): KmmDeleteCouponOrGiftcardResponse {
        return KmmDeleteCouponOrGiftcardResponse().also {
            super.transform(it)
        }
    }
}
