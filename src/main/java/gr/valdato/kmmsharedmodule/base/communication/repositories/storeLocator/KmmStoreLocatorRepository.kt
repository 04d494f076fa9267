/*
 * Wraps a StoreLocatorRemote in callback-style calls. Each public method launches a coroutine on a
 * new MainScope using the repository's coroutineContext, runs the suspend work inside runCatching,
 * and passes the outcome to either completionBlock or errorBlock. Store and direction fetches go
 * through the remote, while applyStoreSorting works locally on StoreModel distances. The context
 * and the remote are constructor parameters, so a caller can supply a mock remote and a different
 * dispatcher.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.storeLocator

import geo.GoogleLocation as UserLocation
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.GetShopsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmDirectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.StoreModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class KmmStoreLocatorRepository(
    private var coroutineContextOverride: CoroutineContext = Dispatchers.IO,
    private val remote: StoreLocatorRemote = StoreLocatorRemoteImpl()
) : KmmBaseRepository() {
    companion object {
        @JvmStatic
        fun create(): KmmStoreLocatorRepository {
            // Passes the same values as the constructor defaults; JvmStatic lets Java callers
            // reach it as a static method.
            return KmmStoreLocatorRepository(Dispatchers.IO, StoreLocatorRemoteImpl())
        }
    }

    // Updates each store's distance from the user and returns the stores ordered by that distance
    private suspend fun sortStores(stores: List<StoreModel>?, userLocation: UserLocation): List<StoreModel> {
        val sortedStores = mutableListOf<StoreModel>()

        // A null list skips both passes and yields an empty list.
        stores?.forEach {
            it.calculateDistance(userLocation)
        }

        // Sorting reads distance, so this must follow the pass above; sortedBy keeps stores with
        // equal distances in their input order.
        stores?.sortedBy { it.distance }?.forEach {
            sortedStores.add(it)
        }

        return sortedStores
    }

    fun applyStoreSorting(stores: List<StoreModel>, userLocation: UserLocation, completionBlock: (List<StoreModel?>) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        // Any exception from sortStores, such as one thrown by calculateDistance, is wrapped and
        // sent to errorBlock instead of escaping the coroutine.
        MainScope().launch(coroutineContext) {
            runCatching {
                sortStores(stores, userLocation)
            }.onSuccess {
                completionBlock(it)
            }.onFailure {
                errorBlock(KmmErrorWrapperModel(it))
            }
        }
    }

    fun getDirections(
            parameters: String,
            completionBlock: (KmmDirectionsResponse) -> Unit,
            errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.getDirections(parameters)
            }.onSuccess {
                // A response that arrives but has no routes is treated as a failure, and the
                // response itself is wrapped for errorBlock.
                if (it.routes != null) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    fun getStores(completionBlock: (GetShopsResponse) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.getStores()
            }.onSuccess {
                // 1. Check that the response's result reports success
                if (it.result?.equals("Success", ignoreCase = true) == true) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    // 2. If not successful, report the response as an error
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }.onFailure {
                // 3. If request was cancelled or other runtime error occurred
                runErrorBlock(errorBlock, it)
            }
        }
    }

    /**
     * The dispatcher in this context replaces MainScope's Main dispatcher in every launch, so with
     * the IO default the callbacks run off the main thread.
     */
    override var coroutineContext: CoroutineContext = coroutineContextOverride
}
