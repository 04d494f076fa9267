/*
 * Runs the four checkout calls (get, patch, post, retry) against a remote in coroutines and
 * reports each outcome through caller-supplied callbacks. Each method launches in a fresh
 * MainScope with the repository's coroutine context and calls the remote inside runCatching. A
 * successful response goes to runCompletionBlock. A response that is not successful goes straight
 * to errorBlock. A thrown exception is logged and then handed to runCheckoutErrorBlock.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.checkout

import app.core2.AppServices
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutErrorResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutPostResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Both parameters have defaults so callers can inject their own. The remote is picked once per
 * instance: the real implementation unless the environment reports mock mode.
 */
class KmmCheckoutRepository(
    private var coroutineContextOverride: CoroutineContext = Dispatchers.IO,
    // The mock remote is used when the environment is configured for mocks
    private val remote: CheckoutRemote = if (AppServices.environment.isMock().not()) CheckoutRemoteImpl() else CheckoutMockRemoteImpl()
) : KmmBaseRepository() {
    /**
     * Every launch below uses this context. Its dispatcher replaces MainScope's main dispatcher,
     * so with the default the remote call and the callbacks run on Dispatchers.IO.
     */
    override var coroutineContext: CoroutineContext = coroutineContextOverride

    fun getUserCheckout(
        completionBlock: (KmmUserCheckoutResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel, KmmCheckoutErrorResponse?) -> Unit
    ) {
        // runCatching catches any Throwable from the remote call. Such failures never escape the
        // coroutine; they reach onFailure instead.
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.getUserCheckout()
            }.onSuccess {
                // A response that is not successful is wrapped in KmmErrorWrapperModel and sent
                // with a null checkout error. Only exceptions go through runCheckoutErrorBlock.
                if (it.isSuccessful()) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    errorBlock(KmmErrorWrapperModel(it), null)
                }
            }.onFailure {
                // The tag names the operation. Logging is skipped when firebaseCommunication is
                // null, but the error block still runs.
                AppServices.firebaseCommunication?.logError("GetCheckout", it.stackTraceToString())
                runCheckoutErrorBlock(errorBlock, it)
            }
        }
    }

    /**
     * Same flow as getUserCheckout, with the request forwarded to the remote unchanged.
     */
    fun patchUserCheckout(
        request: KmmApiCheckoutRequest,
        completionBlock: (KmmUserCheckoutResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel, KmmCheckoutErrorResponse?) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.patchUserCheckout(request)
            }.onSuccess {
                if (it.isSuccessful()) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    errorBlock(KmmErrorWrapperModel(it), null)
                }
            }.onFailure {
                AppServices.firebaseCommunication?.logError("PatchCheckout", it.stackTraceToString())
                runCheckoutErrorBlock(errorBlock, it)
            }
        }
    }

    /**
     * Takes no request body and yields a KmmUserCheckoutPostResponse instead of the checkout
     * response.
     */
    fun postUserCheckout(
        completionBlock: (KmmUserCheckoutPostResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel, KmmCheckoutErrorResponse?) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.postUserCheckout()
            }.onSuccess {
                if (it.isSuccessful()) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    errorBlock(KmmErrorWrapperModel(it), null)
                }
            }.onFailure {
                AppServices.firebaseCommunication?.logError("PostCheckout", it.stackTraceToString())
                runCheckoutErrorBlock(errorBlock, it)
            }
        }
    }

    /**
     * Sends orderId to the remote as given and yields the same response type as postUserCheckout.
     */
    fun retryUserCheckout(
        orderId: String,
        completionBlock: (KmmUserCheckoutPostResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel, KmmCheckoutErrorResponse?) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.retryUserCheckout(orderId)
            }.onSuccess {
                if (it.isSuccessful()) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    errorBlock(KmmErrorWrapperModel(it), null)
                }
            }.onFailure {
                AppServices.firebaseCommunication?.logError("RetryCheckout", it.stackTraceToString())
                runCheckoutErrorBlock(errorBlock, it)
            }
        }
    }
}
