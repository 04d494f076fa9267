/*
 * Wraps a NotificationsRemote for callback-style callers: getNotifications launches a coroutine,
 * fetches one page and passes the result or error to the given blocks. The context and remote are
 * injectable through the constructor. create builds the defaults for Java callers, which cannot
 * use Kotlin default arguments.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.notifications

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmNotificationsResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class NotificationsRepository(
    private var coroutineContextOverride: CoroutineContext = Dispatchers.Default,
    private val remote: NotificationsRemote = NotificationsRemoteImpl()
) : KmmBaseRepository() {

    companion object {
        @JvmStatic
        fun create(): NotificationsRepository {
            return NotificationsRepository(Dispatchers.Default, NotificationsRemoteImpl())
        }
    }

    /**
     * Replaces the base repository's context with the injected one; the launch below runs on it.
     */
    override var coroutineContext: CoroutineContext = coroutineContextOverride

    fun getNotifications(
        pageNumber: Int,
        completionBlock: (KmmNotificationsResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {

        MainScope().launch(coroutineContext) {
            kotlin.runCatching {
                remote.getNotifications(pageNumber)
            }.onSuccess {
                // If delivering the success result throws, errorBlock receives the fetched
                // response, so the exception does not escape the coroutine.
                try {
                    runCompletionBlock(completionBlock, it)
                } catch (error: Exception) {
                    errorBlock(KmmErrorWrapperModel(it))
                    error.printStackTrace()
                }
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }

    }

}
