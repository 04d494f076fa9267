/*
 * Loads vendor details through the product repository and reports each state change to a weakly
 * held delegate. Every assignment to state, including those in the repository callback, goes
 * through the setter, which notifies the delegate if it still exists.
 */
package gr.valdato.kmmsharedmodule.base.logic.storeDetails

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmVendorDetailsResponseData
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import core.BaseViewModel
import java.lang.ref.WeakReference

class StoreDetailsViewModel(
    override var delegate: WeakReference<IStoreDetailsViewModel>?,
    private val repository: ProductRepository = ProductRepository()
) : BaseViewModel<IStoreDetailsViewModel>(),
    StoreDetailsIntents {
    /**
     * Latest vendor details. It starts empty and is kept as it is when a response is null.
     */
    private var data = KmmVendorDetailsResponseData()
    var state: StoreDetailsState = StoreDetailsState.InitialState(KmmVendorDetailsResponseData())
        set(value) {
            field = value
            delegate?.get()?.updateStoreState(value)
        }

    private fun getData(vendorId: String?) {
        // LoadingState is always emitted first, even when vendorId is null and the data state
        // follows at once.
        state = StoreDetailsState.LoadingState
        if (vendorId == null) {
            // With no vendor id, no request is made and the current data is shown.
            state = StoreDetailsState.DataState(data)
            return
        }
        vendorId.let {
            repository.getVendorOverallScore(it) { productResponse ->
                if (productResponse != null) {
                    // A null response keeps the previous data.
                    data = productResponse
                }
                state = StoreDetailsState.DataState(data)
            }
        }
    }

    override fun init(vendorId: String?) {
        getData(vendorId)
    }

    /**
     * Only sets CloseState, leaving data and any running request untouched.
     */
    override fun closeClicked() {
        state = StoreDetailsState.CloseState
    }
}
