/*
 * Home screen states: fixed markers for the initial and loading phases, an error state carrying an
 * error model, and a data state carrying the sections response.
 */
package gr.valdato.kmmsharedmodule.base.logic.home

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse

sealed class HomeBuilderState {
    object InitialState: HomeBuilderState()
    object LoadingState: HomeBuilderState()
    data class ErrorState(val data: KmmErrorWrapperModel): HomeBuilderState()
    data class DataState(val data: KmmLucentSectionsResponse): HomeBuilderState()
}
