/*
 * Shows an order's items in a list and lets the user pick a cancel reason and confirm cancelling
 * the order. The order data and number go in through newInstance; onViewCreated passes them to the
 * view model. The view model answers through updateCancelOrderState, which handles each state on
 * the main thread: it builds the list, shows the reason bottom sheet, enables the cancel button,
 * shows progress or errors, or closes with RESULT_OK. The cancel button stays disabled until a
 * reason is chosen. Tapping it opens a confirm dialog, whose primary action submits the reason
 * details held by the adapter.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragments.CancelReasonDetails
import app.productlist.OrderHistoryAdapter
import app.ui.binding.CancelOrderBottomSheetBinding
import decor.FirstLastSpacingDecoration
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showAppBottomSheet
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.models.domainModels.BottomSheetDialogModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCancelOrderReason
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.logic.cancelOrder.CancelOrderState
import gr.valdato.kmmsharedmodule.base.logic.cancelOrder.CancelOrderViewModel
import gr.valdato.kmmsharedmodule.base.logic.cancelOrder.ICancelOrderViewModel
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ui.contract.BottomSheetListener
import ui.contract.ItemClickListener
import theme.ThemeManager

/**
 * Implements ICancelOrderViewModel so the view model can call it back, and ItemClickListener so
 * the adapter can report row clicks.
 */
class CancelOrderFragment constructor() : BaseMviFragment<CancelOrderViewModel>(), ICancelOrderViewModel,
    ItemClickListener<Any?> {


    companion object {
        /**
         * Stores both values in fields that onViewCreated reads; either may be null here, but a
         * null in either makes the screen back out at once.
         */
        fun newInstance(
            orderData: KmmGetSpecificUserOrderResponse?,
            orderNo: String?
        ): CancelOrderFragment {
            val fragment = CancelOrderFragment()
            fragment.orderResponse = orderData
            fragment.orderNumber = orderNo
            return fragment
        }
    }

    /**
     * Set in onCreateView and null before that, so every view access goes through a safe call.
     */
    private var binding: CancelOrderBottomSheetBinding? = null
    /**
     * Built in showOrder and null until the first DataState, so applyReasonSelected has no effect
     * before then and SubmitCancelAction submits null details.
     */
    private var adapter: OrderHistoryAdapter? = null

    private var orderResponse: KmmGetSpecificUserOrderResponse? = null
    private var orderNumber: String? = null

    /**
     * The view model keeps only a weak reference to this fragment as its callback target.
     */
    override val viewModel: CancelOrderViewModel =
        CancelOrderViewModel(WeakReference(this as ICancelOrderViewModel))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both values are required; if either is missing the screen backs out and init is never
        // called, though setupViews still runs.
        if (orderNumber == null || orderResponse == null) {
            requireActivity().onBackPressed()
        } else {
            viewModel.init(
                orderNumber!!
                , orderResponse!!
            )
        }

        setupViews()
    }

    private fun setupViews() {

        // The button stays disabled until a ReasonSelectedState arrives.
        binding?.cancelOrderButton?.isEnabled = false
        // 400 ms is how long CancelClickListener keeps the button disabled after a tap before
        // restoring it.
        binding?.cancelOrderButton?.setOnClickListener(
            CancelClickListener(
                binding?.cancelOrderButton!!
                , 400L, this@CancelOrderFragment
            )
        )

        // Posting delays the shadow setup until the recycler has been attached and laid out.
        binding?.productsRecycler?.post {
            initRecyclerShadows(binding?.productsRecycler)
        }
    }

    private fun openProduct(productId: String?) {
        val intent = Intent(context, ProductActivity::class.java)
        intent.putExtra("PRODUCT_ID_TAG", productId)

        startActivityAsModal(intent)
    }

    /**
     * RESULT_OK tells the launching activity that the cancellation succeeded before the screen is
     * closed.
     */
    private fun finishWithResult() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().onBackPressed()
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.cancel_order_title)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CancelOrderBottomSheetBinding.bind(
            inflater.inflate(
                R.layout.fragment_cancel_order,
                container,
                false
            )
        )
        return binding?.root
    }

    private fun showCancelReasons(state: CancelOrderState.ShowCancelReasonsBottomsheetState) {

        val bottomSheetItems = arrayListOf<BottomSheetDialogModel>()

        // Each reason is wrapped with its hashCode as id, its name as label and itself as item, so
        // onItemSelected can read the reason back from the selected model.
        state.bottomSheetItems?.forEach { bottomSheetItems.add(BottomSheetDialogModel(it.hashCode(), it.name, it)) }

        showAppBottomSheet(
            bottomSheetItems
            , this@CancelOrderFragment.getString(R.string.reason_to_cancel)
            , object : BottomSheetListener {
                override fun onItemSelected(model: BottomSheetDialogModel?) {
                    // The item is the KmmCancelOrderReason attached when the list was built above.
                    when (val item: Any? = model?.item) {
                        is KmmCancelOrderReason -> {
                            // The view model answers a selected reason with a ReasonSelectedState.
                            item?.let { viewModel.selectedCancelReason(it) }
                        }
                    }
                }

                override fun onCancel() {
                    return // Nothing to do on cancel.
                }
            })
    }

    private fun applyReasonSelected(state: CancelOrderState.ReasonSelectedState) {
        // The adapter shows the chosen reason's name in its reason row, and only now can the user
        // press cancel.
        adapter?.updateCancelReason(state.selectedReason?.name)
        binding?.cancelOrderButton?.isEnabled = true
    }

    private fun showOrder(order: KmmUIOrderModel?) {

        // A null order shows an error dialog built from a default error model and stops before the
        // list is built.
        if(order == null) {
            showAppDialog(KmmErrorWrapperModel())
            return
        }

        binding?.productsRecycler?.isVisible = true
        binding?.productsRecycler?.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())

        val linearLayoutManager = LinearLayoutManager(context)

        binding?.productsRecycler?.layoutManager = linearLayoutManager
        //update recycler padding using item decoration
        binding?.productsRecycler?.addItemDecoration(FirstLastSpacingDecoration())

        // Rows go in this order: reason placeholder, order number if present, products, then the
        // order itself. For example, number "A1" with two products gives five rows: reason, "A1",
        // p1, p2, order.
        val adapterList = arrayListOf<Any>()

        //add cancel reason item
        adapterList.add(CancelReasonDetails(null, null))

        //add order number
        order.orderNumber?.let { adapterList.add(it) }

        //add order products
        adapterList.addAll(order.products)

        //add the order itself
        adapterList.add(order)



        //set adapter sections
        adapter = OrderHistoryAdapter(
            datalist = adapterList,
            listener = this@CancelOrderFragment
        )

        binding?.productsRecycler?.adapter = adapter


        binding?.productsRecycler?.isVisible = true
    }


    /**
     * Product rows open the product screen; the reason row asks the view model to show the reason
     * bottom sheet; all other rows are ignored.
     */
    override fun onItemSelect(element: Any?, position: Int?) {
        when (element) {

            is KmmUIProductModel -> {
                val productModel: KmmUIProductModel = element
                productModel.productId?.let { openProduct(it) }
            }

            is CancelReasonDetails -> {
                viewModel.showCancelReasonsBottomsheet()
            }
        }
    }

    override fun updateCancelOrderState(state: CancelOrderState) {
        // The view model may call this from any thread; Main.immediate runs the block inline when
        // already on the main thread and posts it there otherwise.
        MainScope().launch(Dispatchers.Main.immediate) {
            // The progress bar is hidden first for every state, so only a LoadingState can bring
            // it back.
            this@CancelOrderFragment.showProgressBar(false)

            when (state) {

                is CancelOrderState.DataState -> showOrder(state.orderModel)
                is CancelOrderState.ErrorState -> this@CancelOrderFragment.showAppDialog(
                    state.error
                )
                // The initial state changes nothing beyond hiding the progress bar.
                CancelOrderState.InitialState -> {
                    return@launch
                }
                is CancelOrderState.LoadingState -> this@CancelOrderFragment.showProgressBar(
                    state.loading
                )
                is CancelOrderState.ReasonSelectedState -> applyReasonSelected(state)
                // A successful cancellation closes the screen with RESULT_OK.
                CancelOrderState.CanceledOrderSuccessful -> finishWithResult()
                is CancelOrderState.ShowCancelReasonsBottomsheetState -> showCancelReasons(state)
            }

        }

    }


    /**
     * Guards against repeated taps. A tap on a disabled button is ignored; otherwise the button is
     * disabled, a re-enable is scheduled after the delay, and the confirm dialog is shown.
     */
    open class CancelClickListener(
        val cancelOrderButton: View
        , val delay: Long
        , private val fragment: CancelOrderFragment
    ) : View.OnClickListener {
        override fun onClick(view: View?) {

            // Avoid multiple taps
            if (!cancelOrderButton.isEnabled) {
                return
            }

            // Disable the button until the delay has passed.
            val p = ReEnableRunnable(cancelOrderButton, cancelOrderButton.isEnabled)

            cancelOrderButton.isEnabled = false

            // The no-argument Handler uses the current thread's looper, which here is the main
            // thread that delivered the click.
            Handler().postDelayed(p, delay)

            // Only the dialog's primary action submits the cancellation; dismissing the dialog
            // just lets the button re-enable after the delay.
            fragment.showAppDialog(
                resource = R.drawable.icon_info,
                alertStringModel = AlertStringsModel(
                    title = fragment.getString(R.string.cancel_order_title),
                    message = fragment.getString(R.string.cancel_order_message),
                    primaryText = fragment.getString(R.string.confirm)
                ),
                alertActionModel = AlertActionsModel(
                    primaryAction = SubmitCancelAction(fragment)
                )
            )

        }

        /**
         * Restores the enabled value captured when the tap was handled.
         */
        internal open class ReEnableRunnable(val view: View, val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }

    }

    /**
     * A function object, so it can be passed as the dialog's primary action.
     */
    private class SubmitCancelAction(val fragment: CancelOrderFragment): () -> Unit {
        override fun invoke() {
            this@SubmitCancelAction.submitCancelRequest()
        }

        /**
         * Reads the details from the adapter's CancelReasonDetails row; if there is no adapter
         * yet, null is submitted.
         */
        fun submitCancelRequest() {
            fragment.viewModel.submitCancelOrderRequest(
                fragment.adapter?.findCancelReasonDetails()?.details
            )
        }
    }

}
