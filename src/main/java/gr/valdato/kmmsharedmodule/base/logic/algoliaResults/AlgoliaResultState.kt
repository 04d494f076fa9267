/*
 * Models each outcome of a product results screen as one case of a sealed hierarchy, so a `when`
 * over it can be exhaustive. The compare list travels with InitialState, AddedInCompare,
 * RemovedFromCompare and OpenCompareViewState, while cases that carry no data are singleton
 * objects.
 */
package gr.valdato.kmmsharedmodule.base.logic.algoliaResults

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import java.util.ArrayList

sealed class AlgoliaResultState {
    object RemovedAllFromCompare : AlgoliaResultState()

    data class InitialState(val compareList: ArrayList<KmmProductModel>) : AlgoliaResultState()

    object AddedInCart : AlgoliaResultState()

    data class AddedInCompare(
        val compareList: ArrayList<KmmProductModel>,
        val product: KmmProductModel,
        val position: Int?
    ) : AlgoliaResultState()

    data class RemovedFromCompare(
        val compareList: ArrayList<KmmProductModel>,
        val product: KmmProductModel,
        val position: Int?
    ) : AlgoliaResultState()

    data class AddedInFavorites(val position: Int?) : AlgoliaResultState()

    object NavigateToCartState : AlgoliaResultState()

    object LoadingState : AlgoliaResultState()

    /**
     * closeProduct defaults to false, so an error built from the wrapper alone does not ask for
     * the product to be closed.
     */
    data class ErrorState(
        val error: KmmErrorWrapperModel,
        val closeProduct: Boolean = false
    ) : AlgoliaResultState()

    data class OpenCompareViewState(val compareList: ArrayList<KmmProductModel>) :
        AlgoliaResultState()

    object UpdateQuantityFailedState : AlgoliaResultState()
}
