/*
 * Lists every state that can be handed to updateProductState. The data classes carry whatever the
 * view needs to render or act: a product, an address, an error, an event, a variant, a size guide
 * or a picture position. The singleton objects mark loading, closing, or a navigation step that
 * has nothing to pass along.
 */
package gr.valdato.kmmsharedmodule.base.logic.product

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmGenericEvent
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSizeGuide
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ProductVariation

sealed class ProductState {
    data class InitialState(val product: KmmProductModel) : ProductState()
    /**
     * The address is nullable, so this state can show the product with no address.
     */
    data class DataState(val product: KmmProductModel, val address: Address?) : ProductState()
    /**
     * closeProduct defaults to false, so an error leaves the product open unless the caller sets
     * it.
     */
    data class ErrorState(val error: KmmErrorWrapperModel, val closeProduct: Boolean = false) : ProductState()
    /**
     * The event itself may be null.
     */
    data class SendViewItemEventState(val event: KmmGenericEvent?) : ProductState()
    data class AddedToCartAlertState(val isQuantityModified: Boolean) : ProductState()

    data class NavigateToVariantState(val variant: ProductVariation) : ProductState()
    object LoadingState : ProductState()
    object NavigateToShopsState : ProductState()
    object NavigateToDescriptionState : ProductState()
    object NavigateToCharacteristicsState : ProductState()
    object showSizeBottomSheetState : ProductState()
    data class SizeGuideState(val sizeGuide: KmmSizeGuide) : ProductState()
    data class NavigateToPicturesState(val position: Int) : ProductState()
    object NavigateToCartState : ProductState()
    object NavigateToAddressesState : ProductState()
    object NavigateToNewAddressState : ProductState()
    object CloseState : ProductState()
}
