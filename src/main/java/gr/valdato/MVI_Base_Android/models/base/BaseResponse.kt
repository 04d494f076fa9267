/*
 * Serializable base for responses with code, message and error; success depends only on error
 * being null, whatever the code is.
 */
package gr.valdato.MVI_Base_Android.models.base

import java.io.Serializable

open class BaseResponse : Serializable {

    fun isSuccessful(): Boolean {
        return this.error == null
    }

    var code: Int? = null
    var message: String? = null
    var error: BaseErrorModel? = null

}
