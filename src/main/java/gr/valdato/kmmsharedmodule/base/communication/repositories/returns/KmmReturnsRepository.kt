/*
 * Fetches a web-login response through a ReturnsRemote and passes it to caller callbacks instead
 * of returning it. The remote is picked from the app environment: debug builds get the fixed mock,
 * other builds the Ktor-backed client. postWebLogin launches a coroutine, calls the remote there,
 * and sends a result to runCompletionBlock or any exception to the error callback.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.returns

import app.core2.AppServices
import app.core2.ResourceText
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiWebLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.CommonStringErrorModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmWebLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import platform.IconSet

class KmmReturnsRepository (
        private var coroutineContextOverride: CoroutineContext = Dispatchers.IO,
        private val remote: ReturnsRemote = if(AppServices.getEnvironment().isDebug()){
            ReturnsMockRemoteImpl()
        } else {
            ReturnsRemoteImpl()
        }
) : KmmBaseRepository() {
    // Taken from the constructor so a test can supply its own dispatcher in place of
    // Dispatchers.IO.
    override var coroutineContext: CoroutineContext = coroutineContextOverride

    companion object {
        /**
         * Repeats the constructor defaults, because Java callers cannot use Kotlin default
         * arguments.
         */
        @JvmStatic
        fun create(): KmmReturnsRepository = KmmReturnsRepository(
                Dispatchers.IO,
                if(AppServices.getEnvironment().isDebug()){
                    ReturnsMockRemoteImpl()
                } else {
                    ReturnsRemoteImpl()
                }
        )
    }

    // A failed call reports the generic error texts.
    fun postWebLogin(request: KmmApiWebLoginRequest, completionBlock: (KmmWebLoginResponse) -> Unit,
                      errorBlock: (KmmErrorWrapperModel) -> Unit) {
        val errorResponse = KmmErrorWrapperModel(CommonStringErrorModel(ResourceText.getString(IconSet.error), ResourceText.getString(
            IconSet.saveImportant)))
        // Each call starts a new MainScope, but passing coroutineContext swaps its dispatcher
        // (Dispatchers.IO by default), so the remote call and both callbacks run there.
        MainScope().launch(coroutineContext) {
            runCatching { remote.postWebLogin(request) }
                .onSuccess { runCompletionBlock(completionBlock, errorBlock, it) }
                .onFailure { errorBlock(errorResponse) }
        }
    }

}
