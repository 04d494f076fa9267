/*
 * Turns either a thrown exception or a backend error model into title, message and image fields
 * ready for display. Each constructor records its source and its ErrorType, then fills the three
 * fields by calling the private getters, which switch on that type. Fallback title and message
 * strings come from app resources held in the companion. For thrown exceptions, the message
 * depends first on whether the network is available and then on the exception class.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.models.base.BaseErrorModel
import gr.valdato.MVI_Base_Android.utilities.ConnectionUtils
import gr.shopflix.mobileApp.R

import java.net.BindException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.nio.channels.ClosedChannelException
import java.util.ArrayList

class ErrorWrapperModel {
    var title: String? = null
    var message: String? = null
    var image: Int? = null
    var stringParams: ArrayList<String> = arrayListOf()

    private var androidOrRealmError: Throwable? = null
    private var baseErrorModel: BaseErrorModel? = null
    private var errorType: ErrorType? = null

    companion object {
        /**
         * The image is null when the error type matches no branch.
         */
        val defaultImage = null
        /**
         * Read once when the companion initializes and shared by every instance.
         */
        val defaultTitle: String = DSQApplication.getAppContext().getString(R.string.generalFailureError)
        val defaultMessage: String = DSQApplication.getAppContext().getString(R.string.generic_failure_message)
    }

    constructor(androidOrRealmError: Throwable?) {
        this.androidOrRealmError = androidOrRealmError
        // Must be set before the getters below run, since each one switches on errorType; if it
        // were set later, all three would take their default branch.
        this.errorType = ErrorType.ANDROID_OR_REALM

        // With a null throwable this gives the default title, the default message and the shared
        // error drawable.
        this.title = getTitle()
        this.message = getErrorMessage()
        this.image = getErrorImage()
    }

    constructor(baseErrorModel : BaseErrorModel, stringParams: ArrayList<String> = arrayListOf()) {
        this.baseErrorModel = baseErrorModel
        this.errorType = ErrorType.BACKEND
        // Stored for callers; none of the getters here read these params.
        this.stringParams = stringParams

        this.title = getTitle()
        this.message = getErrorMessage()
        this.image = getErrorImage()
    }

    /**
     * The parameter lets a caller pass another fallback, but both constructors use the companion
     * title.
     */
    private fun getTitle(defaultTitle: String = Companion.defaultTitle): String? {
        return when(errorType) {
            ErrorType.ANDROID_OR_REALM -> {
                when (androidOrRealmError) {
                    null -> defaultTitle
                    else -> getErrorTitle(androidOrRealmError!!)
                }
            }
            ErrorType.BACKEND -> {
                when (baseErrorModel) {
                    // A backend error gets an empty title, so only its userMessage carries text.
                    null -> defaultTitle
                    else -> ""
                }
            }
            else -> defaultTitle
        }
    }

    /**
     * Returns the default title whatever the throwable is.
     */
    private fun getErrorTitle(androidOrRealmError: Throwable): String {
        return defaultTitle
    }

    private fun getErrorMessage(): String? {
        return when(errorType) {
            ErrorType.ANDROID_OR_REALM -> {
                when (androidOrRealmError) {
                    null -> defaultMessage
                    else -> getErrorMessage(androidOrRealmError!!)
                }
            }
            ErrorType.BACKEND -> {
                // A backend message is the model's userMessage, which may itself be null.
                when (baseErrorModel) {
                    null -> defaultMessage
                    else -> (baseErrorModel)?.userMessage
                }
            }
            else -> defaultMessage
        }
    }

    /** Returns the error image resourceId. */
    private fun getErrorImage(): Int? {
        return when(errorType) {
            // Both known sources map to the same drawable; only an unset type falls through to the
            // default.
            ErrorType.ANDROID_OR_REALM -> R.drawable.ic_countries_error
            ErrorType.BACKEND -> R.drawable.ic_countries_error
            else -> defaultImage
        }
    }

    /**
     * Takes any throwable and sees if it's of type connectivity.
     */
    private fun getErrorMessage(androidOrRealmError: Throwable?): String {
        return when (androidOrRealmError) {
            null -> defaultMessage
            else -> {
                // Checked first, so with no network even a timeout gets the no-internet message.
                if (!ConnectionUtils().isNetworkAvailable(DSQApplication.getAppContext())) {
                    return DSQApplication.getAppContext().getString(R.string.error_msg_no_internet)
                } else if (androidOrRealmError is SocketTimeoutException
                        || (androidOrRealmError is SocketException
                            && androidOrRealmError !is ConnectException
                            && androidOrRealmError !is BindException)) {
                    // ConnectException and BindException subclass SocketException, so they are
                    // excluded here to reach the connection branch; with the network up, a
                    // SocketTimeoutException gives the timeout text and a ConnectException the
                    // connection text.
                    return DSQApplication.getAppContext().getString(R.string.error_msg_timeout)
                } else  if (androidOrRealmError is ConnectException
                        || androidOrRealmError is UnknownHostException
                        || androidOrRealmError is ClosedChannelException
                        || androidOrRealmError is UnknownServiceException
                        || androidOrRealmError is BindException) {
                    return DSQApplication.getAppContext().getString(R.string.error_msg_connection)
                } else {
                    // Any other throwable, for example an IllegalStateException, gets the generic
                    // message.
                    return defaultMessage
                }
            }
        }
    }
}
