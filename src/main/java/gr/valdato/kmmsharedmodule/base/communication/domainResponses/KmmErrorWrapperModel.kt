/*
 * Turns a failure into one object that can give a display title and message: a thrown exception, a
 * server response or a ready string error. Each constructor stores its input and sets type.
 * Response-based constructors also build commonResponseError from the response message, then the
 * first sub-error message, then a resource string. getErrorMessage and getErrorTitle branch on
 * type. Platform errors yield the default resource strings, while business errors read
 * commonResponseError with the same defaults. getErrors and getMainErrorCode read kmmBaseResponse
 * directly.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBaseResponse

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException

import java.util.ArrayList

import text.TextValue

import textconvert.toTextValue

import platform.IconSet

import app.core2.ResourceText

private const val SUCCESS_CODE = 0

/**
 * True only for the two Ktor timeout exception types; any other throwable gives false.
 */
fun Throwable.isConnectionError() : Boolean{
   return (this is SocketTimeoutException || this is ConnectTimeoutException)
}

class KmmErrorWrapperModel  {

    companion object{
        /**
         * Built once when the companion loads; the TextValue overloads fall back to these.
         */
        val defaultTitle = IconSet.instance.titleKey().toTextValue()
        val defaultMessage = IconSet.instance.messageKey().toTextValue()
    }

    var type : ErrorType = ErrorType.BusinessResponseError
    var commonResponseError : CommonStringErrorModel? = null
    var kmmBaseResponse: KmmBaseResponse? = null
    var platformError : Throwable? = null

    private fun getFailSafeMessage() : String {
        return ResourceText.getString(IconSet.instance.messageKey())
    }

    private fun getFirstSubMessage() : String {
        // Only a KmmErrorResponse carries sub-errors. A null or empty list, or a null first
        // message, drops to the resource string.
        return getErrors()?.firstOrNull()?.message ?: getFailSafeMessage()
    }

    private fun getUserMessage() : String{
        return this.kmmBaseResponse?.message ?: getFirstSubMessage()
    }

    /**
     * Must run after kmmBaseResponse is assigned, because getUserMessage reads it.
     */
    private fun setCommonResponse(){
        commonResponseError = CommonStringErrorModel(title = ResourceText.getString(IconSet.instance.titleKey()),
            userMessage = getUserMessage())
    }

    /**
     * Ends as PlatformError with commonResponseError left null.
     */
    constructor(error : Throwable?){
        this.type = ErrorType.BusinessResponseError
        this.platformError = error
        this.type = ErrorType.PlatformError
    }

    constructor(){
        this.type = ErrorType.BusinessResponseError
        commonResponseError = CommonStringErrorModel(userMessage = ResourceText.getString(IconSet.instance.messageKey()))
        this.type = ErrorType.BusinessResponseError
    }

    /**
     * The fresh object is a plain KmmBaseResponse, not a KmmErrorResponse. So getErrors returns
     * null here, and the user message comes from its message or the resource string.
     */
    constructor(communicationResponse: KmmApiBaseResponse?){
        this.type = ErrorType.BusinessResponseError
        kmmBaseResponse = KmmBaseResponse()
        communicationResponse?.transform(kmmBaseResponse!!)
        this.type = ErrorType.BusinessResponseError
        setCommonResponse()
    }

    constructor(apiErrorResponse: KmmBaseResponse?) {
        this.type = ErrorType.BusinessResponseError
        this.kmmBaseResponse = apiErrorResponse
        // A null, successful or code-0 response counts as PlatformError. For example, code 401
        // with isSuccessful false gives BusinessResponseError. commonResponseError is still built
        // either way.
        this.type = if (apiErrorResponse==null || apiErrorResponse.isSuccessful) ErrorType.PlatformError else {
            if(apiErrorResponse.code== SUCCESS_CODE){
                ErrorType.PlatformError
            }else ErrorType.BusinessResponseError
        }
        setCommonResponse()
    }

    /**
     * kmmBaseResponse stays null, so getErrors returns null and getMainErrorCode returns -1.
     */
    constructor(commonResponseError: CommonStringErrorModel) {
        this.type = ErrorType.BusinessResponseError
        this.commonResponseError = commonResponseError
        this.type = ErrorType.BusinessResponseError
    }

    fun getErrorMessage(): String {
        var message = ResourceText.getString(IconSet.instance.messageKey())
        when (this.type) {
            ErrorType.PlatformError -> {
                if (platformError != null) {
                    message = ResourceText.getString(IconSet.instance.messageKey())
                }
            }
            ErrorType.BusinessResponseError -> {
                // Resolves to the CommonStringErrorModel overload because of the type of it; a
                // null commonResponseError keeps the default.
                message = commonResponseError?.let { getErrorMessage(it) } ?: message
            }
        }
        return message
    }

    fun sessionDidExpire() : Boolean{
        // Wrappers built from responses or string errors have no platformError, so they always
        // return false.
        return (platformError is SessionExpiredException)
    }

    fun getErrorTitle(): String {
        var title = ResourceText.getString(IconSet.instance.titleKey())
        when (this.type) {
            ErrorType.PlatformError -> {
                if (platformError != null) {
                    title = ResourceText.getString(IconSet.instance.titleKey())
                }
            }
            ErrorType.BusinessResponseError -> {
                // Same overload choice as getErrorMessage: a missing or empty title falls back to
                // the resource title.
                title = commonResponseError?.let { getErrorTitle(it) } ?: title
            }
        }
        return title
    }

    private fun getErrorMessage(platformError: Throwable?): TextValue {
            // A SocketTimeoutException gets the timeout text. A ConnectTimeoutException reaches
            // else and gets the connection text, and anything else gets the default.
            return when (platformError) {
                null -> defaultMessage
                is SocketTimeoutException -> IconSet.instance.timeoutMessageKey().toTextValue()
                else -> if (platformError.isConnectionError()) IconSet.instance.connectionMessageKey().toTextValue()
                            else defaultMessage
            }
    }

    private fun getErrorTitle(platformError: Throwable?): TextValue {
        return defaultTitle
    }

    private fun getErrorTitle(commonResponseError: CommonErrorModel?): TextValue {
        return commonResponseError?.title ?: defaultTitle
    }

    private fun getErrorTitle(commonResponseError: CommonStringErrorModel?): String {
        // Null and empty titles both fall back, whereas the message overload below only checks for
        // null.
        return if (commonResponseError?.title.isNullOrEmpty()) {
            ResourceText.getString(IconSet.instance.titleKey())
        } else commonResponseError!!.title!!
    }

    private fun getErrorMessage(commonResponseError: CommonErrorModel?): TextValue {
        return commonResponseError?.userMessage ?: defaultMessage
    }

    private fun getErrorMessage(commonResponseError: CommonStringErrorModel?): String {
        // An empty userMessage is returned as-is; only null falls back to the resource string.
        return if (commonResponseError == null || commonResponseError.userMessage == null) {
            ResourceText.getString(IconSet.instance.messageKey())
        } else commonResponseError.userMessage!!
    }

    fun getErrors(): ArrayList<KmmSingleError>? {
        return if (this.kmmBaseResponse is KmmErrorResponse)
            (this.kmmBaseResponse as KmmErrorResponse).data?.errors
        else null
    }

    fun getMainErrorCode() : Int{
        // Gives -1 when there is no response; otherwise the response code.
        return this.kmmBaseResponse?.code ?: -1
    }

}
