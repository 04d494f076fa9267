/*
 * Sealed set of states for address modification: loading, error, full or updated address data, the
 * primary-address result, chosen pickup points and edit clicks. Because the class is sealed, a
 * when over ModifyAddressState can be exhaustive without an else branch.
 */
package gr.valdato.kmmsharedmodule.base.logic.modifyAddress

import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel

sealed class ModifyAddressState {

    /**
     * DataState and UpdateDataState carry identical fields, so only their type tells them apart
     * when matching.
     */
    data class DataState(
            val addresses: List<Address>,
            val cleverPoint: KmmCleverPoint? = null,
            val boxNow: KmmBoxNow? = null,
    ) : ModifyAddressState()

    data class UpdateDataState(
            val addresses: List<Address>,
            val cleverPoint: KmmCleverPoint? = null,
            val boxNow: KmmBoxNow? = null,
    ) : ModifyAddressState()

    data class ErrorState(
            val data: KmmErrorWrapperModel
    ) : ModifyAddressState()

    /**
     * LoadingState, CleverPointEditClicked and BoxNowEditClicked are singletons that carry no
     * data.
     */
    object LoadingState : ModifyAddressState()

    data class PrimaryAddressUpdated(
            val address: Address?, val hasChanged: Boolean
    ) : ModifyAddressState()


    /**
     * The chosen point may be null.
     */
    data class CleverPointChosen(
            val cleverPoint: KmmCleverPoint?,
    ) : ModifyAddressState()

    data class BoxNowPointChosen(
            val boxPoint: KmmBoxNow?,
    ) : ModifyAddressState()


    object CleverPointEditClicked : ModifyAddressState()
    object BoxNowEditClicked : ModifyAddressState()

}
