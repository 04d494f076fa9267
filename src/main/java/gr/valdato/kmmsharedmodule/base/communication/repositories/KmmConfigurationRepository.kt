/*
 * Fetches configuration through a LucentRemote and hands the outcome to the base-class helpers,
 * which run callbacks on an injectable coroutine context.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmConfigurationResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRemote
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRemoteImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Both dependencies have defaults, so create() yields Dispatchers.IO and LucentRemoteImpl.
 */
class KmmConfigurationRepository(
    private var coroutineContextOverride: CoroutineContext = Dispatchers.IO,
    private val remote: LucentRemote = LucentRemoteImpl()
) : KmmBaseRepository() {
    companion object {
        @JvmStatic
        fun create() = KmmConfigurationRepository()
    }

    /**
     * Initialized from the constructor argument so the inherited helpers dispatch callbacks on the
     * injected context.
     */
    override var coroutineContext: CoroutineContext = coroutineContextOverride

    // Fetches the configuration on coroutineContext and reports the outcome to the given blocks.
    fun getConfiguration(
        completionBlock: (KmmConfigurationResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel?) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.getConfiguration()
            }.onSuccess {
                // runCatching wraps only the remote call; an exception thrown inside
                // completionBlock here is not routed to errorBlock.
                runCompletionBlock(completionBlock, it)
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }
}
