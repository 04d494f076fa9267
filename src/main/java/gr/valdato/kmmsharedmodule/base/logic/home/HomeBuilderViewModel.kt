/*
 * Supplies home screen sections to a weakly held delegate. init loads the comparison cache from
 * settings and publishes the cached sections response at once. refresh then asks the repository
 * for fresh data and replaces the state when it succeeds. Refresh failures are ignored, so the
 * last data stays on screen.
 */
package gr.valdato.kmmsharedmodule.base.logic.home

import core.BaseViewModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.CompareProductsCache
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRepository
import java.lang.ref.WeakReference

class HomeBuilderViewModel(
    override var delegate: WeakReference<IHomeBuilderViewModel>? = null,
    private val repository: LucentRepository = LucentRepository()
) : BaseViewModel<IHomeBuilderViewModel>(), HomeBuilderIntents {

    /**
     * The initial LoadingState is never pushed, because the setter only runs on assignment.
     */
    var state: HomeBuilderState = HomeBuilderState.LoadingState
        set(value) {
            field = value
            delegate?.get()?.updateHomeBuilderState(value)
        }

    override fun init() {
        CompareProductsCache.readFromSettings()
        state = HomeBuilderState.DataState(KmmLucentSectionsResponse.loadCachedResponse())
    }

    override fun refresh() {
        // The error callback is empty, so a failed refresh emits no ErrorState and leaves the
        // current state unchanged.
        repository.getLucentData({ response ->
            state = HomeBuilderState.DataState(response)
        }) { }
    }
}
