/*
 * Base for decoded API envelopes carrying code, success and message; each subclass builds its
 * domain response in the suspend transform() and passes it to the one-argument transform to copy
 * these shared fields.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
abstract class KmmApiBaseResponse {

    abstract suspend fun transform(): KmmBaseResponse

    @SerialName("code")
    var code: Int? = null
    @SerialName("success")
    var success: Boolean? = null
    @SerialName("message")
    var message: String? = null

    /**
     * A missing success flag counts as failure, so null and false both give false.
     */
    open fun isSuccessful(): Boolean{
        return success == true
    }

    /**
     * The same answer, in the property form the repositories read.
     */
    val isSuccessful: Boolean
        @JvmName("isSuccessfulValue") get() = isSuccessful()

    fun transform(baseResponse: KmmBaseResponse){
        baseResponse.code = code
        baseResponse.message = message
        baseResponse.isSuccessful = isSuccessful()
    }
}
