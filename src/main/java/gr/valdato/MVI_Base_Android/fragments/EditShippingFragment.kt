/*
 * Shows the delivery options of a checkout as a flat list, lets the user pick options and save,
 * and hands the result back through the event bus. newInstance stores the checkout model, and
 * onViewCreated wires the list and calls viewModel.init. The view model then reports back through
 * updateChangeDeliveryTypeState. A DataState rebuilds the rows, and a ChangeDeliveryState posts
 * the sections and closes the screen. Row clicks come back from the adapter through applyFilter
 * and onItemSelect, and the save button calls saveClicked, each forwarded to the view model.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import events.DeliveryChangeEvent
import app.productlist.EditShippingAdapter
import app.ui.binding.SaveRecyclerBinding
import decor.SpacingItemDecoration
import ui.contract.SearchView2
import gr.valdato.MVI_Base_Android.activities.SimpleWebActivity
import gr.valdato.MVI_Base_Android.helpers.adjustShadowsNow
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.models.EditShippingSubtitleModel
import gr.valdato.MVI_Base_Android.models.EditShippingTitleModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliveryChangeSection
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliverySelectableModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.logic.checkout.ChangeDeliveryTypeState
import gr.valdato.kmmsharedmodule.base.logic.checkout.ChangeDeliveryTypeViewModel
import gr.valdato.kmmsharedmodule.base.logic.checkout.IChangeDeliveryTypeViewModel
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import utils.DimensionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class EditShippingFragment :
    BaseMviFragment<ChangeDeliveryTypeViewModel>(),
    IChangeDeliveryTypeViewModel,
    SearchView2<Any> {
    companion object {
        /**
         * Instantiates a new fragment.
         *
         * @return EditShippingFragment
         */
        fun newInstance(checkoutModel: KmmCheckoutModel): EditShippingFragment {
            val fragment = EditShippingFragment()
            // checkoutModel is lateinit and set only here; onViewCreated reads it, so a fragment
            // built any other way closes its screen on view creation.
            fragment.checkoutModel = checkoutModel
            return fragment
        }
    }

    private var binding: SaveRecyclerBinding? = null
    /**
     * The view model holds this fragment only weakly, as the target of its state callbacks.
     */
    override val viewModel: ChangeDeliveryTypeViewModel =
        ChangeDeliveryTypeViewModel(WeakReference(this))
    private lateinit var checkoutModel: KmmCheckoutModel

    /**
     * The adapter starts empty and reports row clicks to this fragment through applyFilter and
     * onItemSelect.
     */
    private val adapter = EditShippingAdapter(ArrayList(), this)
    /**
     * Stays false until the first DataState arrives, and chooses between a full reset and an
     * incremental update in updateItems.
     */
    private var hasLoadedItems = false

    /**
     * Each call adds another spacing decoration, so running it twice on the same recycler doubles
     * the gaps.
     */
    private fun setupRecyclerView() {
        binding?.recycler?.adapter = adapter
        binding?.recycler?.addItemDecoration(
            SpacingItemDecoration(
                DimensionUtils.scale(4f)
            )
        )
        binding?.recycler?.layoutManager = LinearLayoutManager(requireContext())
        // The save button is locked for 400 ms after each click.
        binding?.saveButton?.let { saveButton ->
            saveButton.setOnClickListener(
                SaveClickListener(
                    saveButton,
                    400,
                    this
                )
            )
        }
    }

    private fun applyShadows() {
        initRecyclerShadows(binding?.recycler)
    }

    override fun clearFilters() {
        SimpleWebActivity.openUrl(
            "https://store.example/pages/me-ti-mia/",
            getString(R.string.shopflix_at_once),
            this,
            true,
            false
        )
    }

    /**
     * Flattens the sections into adapter rows: one header string, then per section an optional
     * title, an optional subtitle and one row per option. For example, a section with a title and
     * 2 options plus a section with a title, a subtitle and 1 option gives 1+1+2+1+1+1 = 7 rows,
     * and an empty list gives only the header.
     */
    private fun updateItems(data: List<KmmUIDeliveryChangeSection>) {
        val newList: ArrayList<Any> = ArrayList()
        newList.add(getString(R.string.change_delivery_header))
        for (section in data) {
            section.title?.let { newList.add(EditShippingTitleModel(it)) }
            section.subTitle?.let { newList.add(EditShippingSubtitleModel(it)) }
            for (option in section.options) {
                newList.add(KmmUIDeliverySelectableModel(option))
            }
        }
        // The first load replaces the whole list; later loads go through updateData and then
        // re-run the shadow adjustment.
        if (hasLoadedItems) {
            adapter.updateData(newList)
            adjustShadowsNow(binding?.recycler)
        } else {
            hasLoadedItems = true
            adapter.datalist = newList
            adapter.notifyDataSetChanged()
        }
    }

    private fun finishWithResult(data: List<KmmUIDeliveryChangeSection>) {
        // A sticky post is kept by the bus, so a subscriber that registers after this screen
        // closes still receives the new sections.
        EventBus.getDefault().postSticky(DeliveryChangeEvent(data))
        activity?.setResult(Activity.RESULT_OK)
        activity?.onBackPressed()
    }

    /**
     * The three values from the adapter are passed on unchanged.
     */
    override fun applyFilter(code: String, option: String, subOption: String) {
        viewModel.onItemClick(code, option, subOption)
    }

    override fun onItemSelect(item: Any, position: Int?) {
        when (item) {
            is KmmUIDeliverySelectableModel -> {
                // Only selectable delivery rows react; if the shipment id or the method key is
                // null, the click does nothing.
                item.getShipmentId()?.let { shipmentId ->
                    item.shipmentMethodKey?.let { shipmentMethodKey ->
                        viewModel.onExpandClicked(shipmentId, shipmentMethodKey)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SaveRecyclerBinding.bind(
            inflater.inflate(
                R.layout.fragment_edit_shipping,
                container,
                false
            )
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::checkoutModel.isInitialized) {
            // Recreated by the system without newInstance: there is no model to edit.
            activity?.finish()
            return
        }

        // Posting defers the shadows until the recycler has been laid out, which happens after
        // setupRecyclerView below.
        binding?.recycler?.post { applyShadows() }

        setupRecyclerView()
        // Starts the flow whose states arrive at updateChangeDeliveryTypeState.
        viewModel.init(checkoutModel)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.edit_shipping)
    }

    override fun updateChangeDeliveryTypeState(state: ChangeDeliveryTypeState) {
        // Main.immediate runs the block at once when the callback is already on the main thread,
        // and otherwise posts it there, because the views and the adapter may only be touched on
        // that thread.
        MainScope().launch(Dispatchers.Main.immediate) {
            when (state) {
                // Loading, close, error and initial states cause no change on this screen.
                ChangeDeliveryTypeState.LoadingState -> Unit
                is ChangeDeliveryTypeState.DataState -> {
                    updateItems(state.data)
                }
                is ChangeDeliveryTypeState.ChangeDeliveryState -> {
                    finishWithResult(state.data)
                }
                ChangeDeliveryTypeState.CloseState -> Unit
                is ChangeDeliveryTypeState.ErrorState -> Unit
                ChangeDeliveryTypeState.InitialState -> Unit
            }
        }
    }

    /**
     * Ignores clicks while the button is disabled. Otherwise it disables the button, schedules a
     * re-enable after waitTime milliseconds and asks the view model to save. wasEnabled is always
     * true at that point, because the disabled case has already returned.
     */
    class SaveClickListener(
        private val button: View,
        private val waitTime: Long,
        private val myFragment: EditShippingFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (!button.isEnabled) {
                return
            }
            val wasEnabled = button.isEnabled
            button.isEnabled = false
            
            // A Handler built without a looper uses the current thread's looper, so the re-enable
            // runs on the main thread that delivered the click.
            val handler = Handler()
            handler.postDelayed(ReenableViewRunnable(button, wasEnabled), waitTime)
            myFragment.viewModel.saveClicked()
        }

        class ReenableViewRunnable(
            private val button: View,
            private val wasEnabled: Boolean
        ) : Runnable {
            override fun run() {
                button.isEnabled = wasEnabled
            }
        }
    }
}
