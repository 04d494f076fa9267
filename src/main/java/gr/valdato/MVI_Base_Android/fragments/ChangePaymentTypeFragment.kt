/*
 * Lets the user pick a payment type for a checkout, driven by a shared view model that reports
 * back through updatePaymentState. onCreate reads the checkout model from the EventBus sticky
 * store, and onViewCreated passes it to viewModel.init before setting up the list and the save
 * button. List taps, save and back clicks all go to the view model. The states it sends back fill
 * or refresh the adapter, show an error dialog, or end the activity with a result. The sticky
 * model is removed only once the activity is finishing.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragments.ItemActionListener
import decor.HeaderSpacingDecoration
import gr.valdato.MVI_Base_Android.helpers.adjustShadowsNow
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.utilities.JsonUtils
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmUIPaymentSelectableModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.logic.choosePaymentType.ChangePaymentTypeState
import gr.valdato.kmmsharedmodule.base.logic.choosePaymentType.ChangePaymentTypeViewModel
import gr.valdato.kmmsharedmodule.base.logic.choosePaymentType.IChangePaymentViewModel
import gr.shopflix.mobileApp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.ui.binding.PaymentTypesBinding
import app.productlist.PaymentTypeAdapter
import java.lang.ref.WeakReference

class ChangePaymentTypeFragment
    : BaseMviFragment<ChangePaymentTypeViewModel>(),
    IChangePaymentViewModel, ItemActionListener {
    // Built when the fragment is constructed, with a WeakReference to this fragment as its
    // IChangePaymentViewModel, so the view model can call updatePaymentState without holding the
    // fragment strongly.
    override val viewModel: ChangePaymentTypeViewModel = ChangePaymentTypeViewModel(WeakReference(this))
    // Null until onCreateView, so every use goes through safe calls and turns into a no-op when no
    // view exists.
    private var binding: PaymentTypesBinding? = null
    private var checkoutModel: KmmCheckoutModel? = null

    override fun getToolbarTitle(): String
        = getString(R.string.edit_payment)

    override fun isFullScreen(): Boolean
        = true

    override fun createBackClickListener(): View.OnClickListener {
        return View.OnClickListener { view -> onCloseClicked(view) }
    }

    override fun updatePaymentState(state: ChangePaymentTypeState) {
        // Each state runs on a new MainScope with Dispatchers.Main.immediate. A call already on
        // the main thread is handled at once, and calls from other threads are dispatched to main.
        // InitialState and LoadingState change nothing.
        MainScope().launch(Dispatchers.Main.immediate) {
            when (state) {
                is ChangePaymentTypeState.RefreshUIState -> refreshPaymentChoices(state.paymentChoices)
                is ChangePaymentTypeState.CloseState -> setResultAndFinish(state.id)
                is ChangePaymentTypeState.DataState -> showPaymentChoices(state.paymentChoices)
                ChangePaymentTypeState.ErrorState -> handleError()
                ChangePaymentTypeState.InitialState -> {}
                ChangePaymentTypeState.LoadingState -> {}
            }
        }
    }

    override fun onClose() {}

    private fun onCloseClicked(view: View) {
        viewModel.closeClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadCheckoutModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = PaymentTypesBinding.bind(
            inflater.inflate(
                R.layout.fragment_change_payment_type,
                container,
                false
            )
        )
        return binding?.root
    }

    private fun initViews() {
        // This is posted to the view's queue, so it runs after setupRecyclerView below has
        // attached the layout manager and adapter.
        binding?.paymentTypesRecyclerView?.post {
            initShadows()
        }
        setupRecyclerView()
        binding?.shadow?.visibility = View.GONE
    }

    private fun initShadows() {
        initRecyclerShadows(binding?.paymentTypesRecyclerView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model is null only when loadCheckoutModel has already started finishing the
        // activity, and in that case init is skipped.
        checkoutModel?.let { viewModel.init(it) }
        initViews()
        bindSaveButton()
    }

    private fun onSaveClicked(view: View) {
        viewModel.saveClicked()
    }

    private fun handleError() {
        showProgressBar(false)
        // A default KmmErrorWrapperModel is shown with closeProduct set to true, so the dialog's
        // primary action finishes the activity.
        showErrorDialog(KmmErrorWrapperModel(), true)
    }

    private fun showErrorDialog(error: KmmErrorWrapperModel, closeProduct: Boolean) {
        showAppDialog(error, null,
            AlertActionsModel(primaryAction = {
                finishIfNeeded(closeProduct)
            }))
    }


    private fun finishIfNeeded(closeProduct: Boolean) {
        if (closeProduct) activity?.finish()
    }

    private fun loadCheckoutModel() {
        // With no checkout model the screen cannot work, so the activity ends with
        // RESULT_CANCELED. checkoutModel stays null, and onViewCreated then skips viewModel.init.
        // The sticky model is only read here, so a recreated screen finds it again; onDestroy
        // removes it once the screen really ends.
        checkoutModel = EventBus.getDefault().getStickyEvent(KmmCheckoutModel::class.java)
        if (checkoutModel == null) {
            activity?.setResult(RESULT_CANCELED)
            activity?.finish()
        }
    }

    override fun onDestroy() {
        // On a configuration change the activity is not finishing, so the sticky model is kept for
        // the new fragment to read.
        if (activity?.isFinishing == true) {
            checkoutModel?.let { EventBus.getDefault().removeStickyEvent(it) }
        }
        super.onDestroy()
    }

    // A non-null id returns RESULT_OK with the id under "RESULT_ID", and null returns
    // RESULT_CANCELED. The activity finishes in both cases.
    private fun setResultAndFinish(id: String?) {
        if (id != null) {
            val resultIntent = Intent()
            resultIntent.putExtra("RESULT_ID", id)
            activity?.setResult(RESULT_OK, resultIntent)
        } else {
            activity?.setResult(RESULT_CANCELED)
        }
        activity?.finish()
    }

    private fun showPaymentChoices(paymentChoices: ArrayList<KmmUIPaymentSelectableModel>) {
        if (paymentChoices.size > 0) {
            // The header string goes at position 0, followed by the choices, so the adapter gets a
            // mixed list. For example, three choices give four items.
            val adapterList: ArrayList<Any> = arrayListOf()
            adapterList.add(getString(R.string.payment_change_header))
            // Each choice is copied through a JSON round trip before it goes to the adapter
            paymentChoices.forEach { paymentChoice ->
                val paymentState =
                    JsonUtils.convertToDesiredObject(
                        JsonUtils.convertJsonObjectToString(paymentChoice), KmmUIPaymentSelectableModel::class.java
                    ) as? KmmUIPaymentSelectableModel
                // A choice whose copy does not come back as KmmUIPaymentSelectableModel fails the
                // as? cast and is dropped without notice.
                paymentState?.let { adapterList.add(it) }
            }
            // The items are replaced and a full change is notified. Unlike refreshPaymentChoices,
            // this path does not set visibility or adjust shadows.
            adapter.items = adapterList
            adapter.notifyDataSetChanged()
        } else {
            // An empty list hides the RecyclerView. setupRecyclerView, run from initViews, or a
            // non-empty refresh makes it visible again.
            binding?.paymentTypesRecyclerView?.visibility = View.GONE
        }
    }

    // Builds the same header-plus-copies list as showPaymentChoices, but also shows the
    // RecyclerView again, hands the items through updateItems and then realigns the shadows with
    // adjustShadowsNow.
    private fun refreshPaymentChoices(paymentChoices: ArrayList<KmmUIPaymentSelectableModel>) {
        if (paymentChoices.isNotEmpty()) {
            val adapterList: ArrayList<Any> = arrayListOf()
            adapterList.add(getString(R.string.payment_change_header))
            paymentChoices.forEach { paymentChoice ->
                val paymentState =
                    JsonUtils.convertToDesiredObject(
                        JsonUtils.convertJsonObjectToString(paymentChoice), KmmUIPaymentSelectableModel::class.java
                    ) as? KmmUIPaymentSelectableModel
                paymentState?.let { adapterList.add(it) }
            }
            binding?.paymentTypesRecyclerView?.visibility = View.VISIBLE
            adapter.updateItems(adapterList)
            adjustShadowsNow(binding?.paymentTypesRecyclerView)
        } else binding?.paymentTypesRecyclerView?.visibility = View.GONE
    }

    private fun bindSaveButton() {
        binding?.saveButton?.setOnClickListener { view -> onSaveClicked(view) }
    }

    private fun setupRecyclerView() {
        binding?.paymentTypesRecyclerView?.visibility = View.VISIBLE
        binding?.paymentTypesRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        // Each call adds one more decoration, and setupRecyclerView runs once per onViewCreated
        // through initViews.
        binding?.paymentTypesRecyclerView?.addItemDecoration(
            HeaderSpacingDecoration()
        )
        binding?.paymentTypesRecyclerView?.adapter = adapter
    }

    // Created with the fragment instance rather than the view, so the same adapter is reattached
    // when the view is created again. The fragment itself is passed as the ItemActionListener.
    private val adapter = PaymentTypeAdapter(arrayListOf(), this)

    // Item and expand taps pass only the item id on to the view model. Any change to the list
    // comes back later as a state.
    override fun onItemTapped(id: String) {
        viewModel.onItemClick(id)
    }

    override fun onExpandTapped(id: String) {
        viewModel.onExpandTapped(id)
    }
}
