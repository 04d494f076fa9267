/*
 * Shows the shop offers for a product taken from a sticky ProductSelectedEvent and lets the user
 * pick one, with ProductShopViewModel doing the logic and calling back updateProductShopState
 * through its weak reference to this fragment. onCreateView must find the product first, because
 * onViewCreated only calls viewModel.init when productModel was set. Each state is applied on the
 * main thread: the initial state builds the adapter, data states refill it, errors show a closing
 * dialog, and the close state returns the product to the caller. The continue button and the back
 * arrow both call onConfirmClicked.
 */
package gr.valdato.MVI_Base_Android.fragments

import app.productlist.ProductShopsRecyclerViewAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.StoresBinding
import events.ProductSelectedEvent
import gr.valdato.MVI_Base_Android.activities.StoreDetailsActivity
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductOffer
import gr.valdato.kmmsharedmodule.base.logic.productShopOffers.IProductShopViewModel
import gr.valdato.kmmsharedmodule.base.logic.productShopOffers.ProductShopState
import gr.valdato.kmmsharedmodule.base.logic.productShopOffers.ProductShopViewModel
import gr.shopflix.mobileApp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ui.contract.VendorOfferView
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class ProductShopFragment : BaseMviFragment<ProductShopViewModel>(), IProductShopViewModel {
    private var binding: StoresBinding? = null
    private var productModel: KmmProductModel? = null
    private var offersAdapter: ProductShopsRecyclerViewAdapter? = null
    private var layoutManager: LinearLayoutManager = LinearLayoutManager(context)

    /**
     * The view model holds this fragment only weakly, so it calls updateProductShopState without
     * keeping the fragment alive.
     */
    override val viewModel: ProductShopViewModel = ProductShopViewModel(WeakReference(this))

    override fun isFullScreen(): Boolean
        = true

    override fun getToolbarTitle(): String
        = getString(R.string.product_stores)

    private val offerListener: VendorOfferView<Any> = object : VendorOfferView<Any> {
        override fun onItemSelect(element: Any, position: Int?) {
            // Elements of any other type are ignored.
            if (element is KmmProductOffer) {
                // A missing vendor id is passed on as an empty id.
                viewModel.onShopSelected(element.vendor?.id ?: "")
            }
        }

        override fun showVendorOffer(offer: KmmProductOffer) {
            // Store details open only when the vendor has an id, which is passed on as text.
            offer.vendor?.id?.let { openStoreDetails(it.toString()) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_product_shop, container, false)
        binding = StoresBinding.bind(view)

        // The sticky event is read but not removed, so it stays available until onProductLoaded
        // posts a newer one of the same class.
        val event: ProductSelectedEvent? = EventBus.getDefault().getStickyEvent(ProductSelectedEvent::class.java)
        if (event?.productModel == null) {
            // Without a product the fragment leaves at once; productModel stays null, so
            // onViewCreated skips viewModel.init.
            onBackPressed2()
        } else {
            productModel = event.productModel
        }

        return view
    }

    override fun createBackClickListener(): View.OnClickListener {
        // Back is treated as a confirmation followed by closing.
        return View.OnClickListener {
            viewModel.onConfirmClicked()
            onBackPressed2()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        if (productModel != null) {
            productModel?.let { viewModel.init(it) }
        }
    }

    private fun setupViews() {
        binding?.chooseStoreText?.setText(R.string.pick_store_to_buy_from)
        binding?.continueButton?.let { it.setOnClickListener(DebouncedClickListener(it, 400, this)) }
    }

    override fun updateProductShopState(state: ProductShopState) {
        // Dispatchers.Main.immediate runs the block inline when already on the main thread and
        // posts it otherwise.
        MainScope().launch(Dispatchers.Main.immediate) {
            // The progress bar is hidden for every state, so only LoadingState shows it again.
            showProgressBar(false)
            when (state) {
                is ProductShopState.InitialState -> {
                    setOffers(state.product?.offers)
                }
                ProductShopState.LoadingState -> showProgressBar(true)
                is ProductShopState.ErrorState -> {
                    showErrorDialog(state.error, true)
                }
                is ProductShopState.DataState -> {
                    // If no InitialState has built the adapter yet, showOffers does nothing.
                    showOffers(state.offers?.toList())
                }
                is ProductShopState.CloseState -> {
                    onProductLoaded(state.product)
                }
            }
        }
    }

    private fun showOffers(offers: List<KmmProductOffer?>?) {
        offersAdapter?.let {
            // Null entries are dropped and a null list becomes an empty one, so the list is
            // cleared rather than left stale.
            it.dataList = offers?.filterNotNull()?.toArrayList() ?: arrayListOf()
            it.notifyDataSetChanged()
        }
    }

    private fun onProductLoaded(product: KmmProductModel) {
        // The selection counts as successful only when a recommended offer exists
        if (product.offers?.firstOrNull { it?.recommended == true } != null) {
            // The product is passed back to the caller as a new sticky event.
            EventBus.getDefault().postSticky(ProductSelectedEvent(product))
            activity?.setResult(Activity.RESULT_OK)
        } else {
            activity?.setResult(Activity.RESULT_CANCELED)
        }
        // The result is set before closing so the caller receives it.
        activity?.onBackPressed()
    }

    private fun setOffers(offers: List<KmmProductOffer?>?) {
        // A null list leaves the recycler with no adapter, and later data states are ignored until
        // an InitialState brings a list.
        offersAdapter = if (offers == null) null else ProductShopsRecyclerViewAdapter(offers.filterNotNull().toArrayList(), offerListener)
        binding?.storesRecyclerView?.adapter = offersAdapter
        binding?.storesRecyclerView?.layoutManager = layoutManager
        initRecyclerShadows(binding?.storesRecyclerView)
    }

    private fun showErrorDialog(error: KmmErrorWrapperModel?, closeFragmentAfter: Boolean) {
        // A null error shows nothing and does not close the fragment. With an error, both the
        // primary action and dismissing close it when closeFragmentAfter is true.
        error?.let { showAppDialog(it, null, AlertActionsModel(
            primaryAction = { closeIfNeeded(closeFragmentAfter) },
            onDismiss = { closeIfNeeded(closeFragmentAfter) }), false) }
    }

    private fun openStoreDetails(storeId: String) {
        FirebaseUtilities.logEvent("products_details_view_store")
        val intent = Intent(context, StoreDetailsActivity::class.java)
        // The store id goes in the intent extras under this key.
        intent.putExtra("STORE_DETAILS_ID_TAG", storeId)
        startActivityAsModal(intent)
    }

    private fun closeIfNeeded(closeFragmentAfter: Boolean) {
        if (closeFragmentAfter) {
            onBackPressed2()
        }
    }

    // Disables the view for a short delay so repeated taps are ignored
    private inner class DebouncedClickListener(private val view: View, private val delayInMillis: Long, private val fragment: ProductShopFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // Taps while the view is disabled are dropped, so previousState is always true below.
            // For example, a tap at 0 ms disables the button, a tap at 200 ms is ignored, and the
            // button is enabled again at 400 ms.
            if (!view.isEnabled) {
                return
            }
            val previousState: Boolean = view.isEnabled
            view.isEnabled = false
            // Handler() binds to the looper of the calling thread, which is the main thread for
            // click callbacks.
            Handler().postDelayed(EnableViewRunnable(view, previousState), delayInMillis)
            fragment.viewModel.onConfirmClicked()
        }

        private inner class EnableViewRunnable(private val view: View, private val newState: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = newState
            }
        }
    }
}
