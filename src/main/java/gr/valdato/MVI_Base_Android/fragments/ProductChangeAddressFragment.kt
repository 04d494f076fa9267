/*
 * Shows a list of saved addresses, plus optional Clever Point and BOX NOW rows, and returns the
 * user's choice to the host activity. ModifyAddressViewModel pushes ModifyAddressState values into
 * updateAddressViewState, which either renders the list through AddressListAdapter, opens a picker
 * activity, or finishes the activity with a result. Address and point objects pass to and from the
 * picker activities as sticky EventBus events, and the registered result launchers feed the picked
 * values back into the view model. The order of use is fixed: create() stores the entry point and
 * models, onCreate reads the entry point, and onViewCreated hands the models to viewModel.init.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import gr.valdato.MVI_Base_Android.activities.AddressPickerActivity
import gr.valdato.MVI_Base_Android.activities.CleverPointPickerActivity
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.show
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.models.domainModels.AddAddressModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.logic.modifyAddress.IModifyAddressViewModel
import gr.valdato.kmmsharedmodule.base.logic.modifyAddress.ModifyAddressState
import gr.valdato.kmmsharedmodule.base.logic.modifyAddress.ModifyAddressViewModel
import app.productlist.AddressListAdapter
import app.ui.binding.ChooseAddressBinding
import ui.contract.ItemSelectionListener
import gr.shopflix.mobileApp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class ProductChangeAddressFragment : BaseMviFragment<ModifyAddressViewModel>(), IModifyAddressViewModel {
    enum class EntryPoint {PROFILE, PRODUCT, CHECKOUT, CART}
    /**
     * The view model gets only a weak reference to this fragment and reports back through
     * updateAddressViewState.
     */
    override val viewModel: ModifyAddressViewModel = ModifyAddressViewModel(WeakReference(this))

    private var binding : ChooseAddressBinding? = null
    private var adapter: AddressListAdapter? = null
    private var entryPoint: EntryPoint? = null
    private var checkoutModel: KmmCheckoutModel? = null
    private var cleverPoint: KmmCleverPoint? = null
    private var boxNow: KmmBoxNow? = null

    /**
     * Built once per fragment instance and attached again each time renderData creates a new
     * adapter after the view is recreated.
     */
    private val layoutManager = LinearLayoutManager(context)

    /**
     * Dispatches on the row's runtime type. Selecting a row chooses it, while deselecting an
     * address or point row opens the matching picker so the user can edit it.
     */
    private val listener = object : ItemSelectionListener<Any?>{
        override fun onItemSelected(element: Any?, position: Int?) {
            when(element){
                is Address -> viewModel.userSelection(element)
                is AddAddressModel -> launchAddressPicker()
                is KmmCleverPoint -> viewModel.userSelectionKmmCleverPoint()
                is KmmBoxNow -> viewModel.userSelectionKmmBoxNow()
            }
        }

        override fun onItemDeselected(element: Any?, position: Int?) {
            when(element){
                is Address -> {
                    // The address is posted as a sticky event before the picker starts, so it is
                    // already waiting when the picker subscribes.
                    EventBus.getDefault().postSticky(element)
                    val intent = Intent(activity, AddressPickerActivity::class.java)
                    startActivityAsModal(intent, addressPickerLauncher)
                }
                is KmmCleverPoint -> launchCleverPointPicker()
                is KmmBoxNow -> launchBoxNowPicker()
            }
        }
    }

    /**
     * Only RESULT_OK reloads the list; a cancelled picker leaves the current list as it is.
     */
    private val addressPickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if(it.resultCode == Activity.RESULT_OK){
            viewModel.refresh()
        }
    }

    // The picker hands back either a Clever Point or, failing that, a BOX NOW point
    private val pointPickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if(it.resultCode == Activity.RESULT_OK){
            // removeStickyEvent both returns the event and clears it, so a point from an earlier
            // pick is not read again. If no Clever Point is waiting, the BOX NOW branch runs, and
            // its value can be null.
            cleverPoint = EventBus.getDefault().removeStickyEvent(KmmCleverPoint::class.java)
            cleverPoint?.let {cleverPoint ->
                viewModel.updateCleverPoint(cleverPoint)
            }?:kotlin.run {
                boxNow = EventBus.getDefault().removeStickyEvent(KmmBoxNow::class.java)
                viewModel.updateBoxPoint(boxNow)
            }
        }
    }

    private fun bindClickListener() {
        binding?.addNewAddressButton?.let {button ->
            button.setOnClickListener {
                // Taps that arrive while the button is disabled are dropped before another picker
                // is launched.
                if(!button.isEnabled) return@setOnClickListener
                // Ignore repeated taps for a short while
                val lastState = button.isEnabled
                button.isEnabled = false
                // The button is enabled again 400 ms later, which covers the time the picker
                // activity needs to appear.
                Handler().postDelayed({
                    button.isEnabled = lastState
                }, 400L)
                launchAddressPicker()
            }
        }
    }

    /**
     * A state with a null cleverPoint does nothing, and the fragment stays open.
     */
    private fun handleCleverPointChosen(state: ModifyAddressState.CleverPointChosen) = state.cleverPoint?.let { finishWithCleverPoint(it) }

    private fun handlePrimaryAddressUpdated(state: ModifyAddressState.PrimaryAddressUpdated) {
        // If entryPoint is null, for example because no argument was supplied, the state is
        // ignored.
        when(entryPoint) {
            EntryPoint.PROFILE -> {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
            EntryPoint.CHECKOUT, EntryPoint.PRODUCT, EntryPoint.CART -> finishWithAddress(state.address, state.hasChanged)
            else -> {}
        }
    }

    fun launchBoxNowPicker(){
        // The view model builds the page URL from the local asset folder and posts it as a sticky
        // event for the picker. Both point types share one picker activity and launcher; the type
        // of sticky object that comes back tells them apart.
        EventBus.getDefault().postSticky(viewModel.obtainBoxNowUrl("file:///android_asset/html/"))
        startActivityAsModal(Intent(activity, CleverPointPickerActivity::class.java), pointPickerLauncher)
    }

    fun launchCleverPointPicker(){
        EventBus.getDefault().postSticky(viewModel.obtainCleverPointUrl("file:///android_asset/html/"))
        startActivityAsModal(Intent(activity, CleverPointPickerActivity::class.java), pointPickerLauncher)
    }

    private fun finishWithAddress(primaryAddress: Address?, hasChanged: Boolean) {
        // hasChanged picks only the result code. A non-null address is posted either way, so the
        // caller can read it even on RESULT_CANCELED.
        val result = if(hasChanged) Activity.RESULT_OK else Activity.RESULT_CANCELED
        val data = Intent()
        primaryAddress?.let { EventBus.getDefault().postSticky(it) }
        activity?.setResult(result, data)
        activity?.finish()
    }

    private fun finishWithBoxNow(boxNowModel: KmmBoxNow) {
        val data = Intent()
        EventBus.getDefault().postSticky(boxNowModel)
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }


    private fun finishWithCleverPoint(cleverPointModel: KmmCleverPoint) {
        val data = Intent()
        EventBus.getDefault().postSticky(cleverPointModel)
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }

    private fun showErrorDialog(error: KmmErrorWrapperModel) {
        showAppDialog(error)
    }

    private fun launchAddressPicker(){
        startActivityAsModal(Intent(activity, AddressPickerActivity::class.java), addressPickerLauncher)
    }

    /**
     * The first call creates and attaches the adapter, and later calls only update it. When
     * dataList is empty, the recycler and heading are hidden and the empty-state layout, continue
     * container and add button are shown; a null list leaves every visibility unchanged.
     */
    private fun renderData(dataList: ArrayList<Address>?, cleverPointModel: KmmCleverPoint?, boxNowModel: KmmBoxNow?){
        dataList?.let {
            binding?.chooseAddressText?.show(it.isNotEmpty())
            binding?.addressesRecycler?.show(it.isNotEmpty())
            binding?.emptyStateLayout?.show(it.isEmpty())
            binding?.continueButtonContainer?.show(it.isEmpty())
            binding?.addNewAddressButton?.show(it.isEmpty())
        }
        if(adapter == null) {
            // Point rows appear only at checkout and only when the checkout model allows them; a
            // null model or flag counts as false.
            val bindCleverPoint = (entryPoint == EntryPoint.CHECKOUT && (checkoutModel?.allowCleverPoint?:false))
            val bindBoxNow = (entryPoint == EntryPoint.CHECKOUT && (checkoutModel?.allowBoxNow?:false))
            adapter = AddressListAdapter(bindCleverPoint, bindBoxNow, checkoutModel, cleverPointModel, boxNowModel, dataList, listener)
            binding?.addressesRecycler?.adapter = adapter
            binding?.addressesRecycler?.layoutManager = layoutManager
            // Posting waits until the recycler has been laid out before shadows are set up.
            binding?.addressesRecycler?.post {
                initRecyclerShadows(binding?.addressesRecycler)
            }
        }else{
            dataList?.let {
                adapter?.setData(it, cleverPointModel, boxNowModel)
            }?:kotlin.run {
                adapter?.setBoxNow(boxNowModel)
                adapter?.setCleverPoint(cleverPointModel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // From API 33 the typed getSerializable overload is used, and older versions cast the
            // untyped result.
            entryPoint = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("PARAM_ENTRYPOINT", EntryPoint::class.java)
            } else {
                @Suppress("DEPRECATION") it.getSerializable("PARAM_ENTRYPOINT") as EntryPoint
            }

        }
        // Back does not simply pop the screen. It asks the view model to commit the primary
        // address, and the resulting PrimaryAddressUpdated state decides how the activity
        // finishes.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
                OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
               viewModel.updatePrimaryAddress()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_product_change_address, container, false)
        binding = ChooseAddressBinding.bind(view)
        return view
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    /**
     * Detaching the adapter and layout manager stops the recycler from holding them. Clearing
     * adapter makes the next renderData after the view is recreated build a fresh one.
     */
    override fun onDestroyView() {
        binding?.addressesRecycler?.adapter = null
        binding?.addressesRecycler?.layoutManager = null
        adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListener()
        // A missing checkout model is replaced by a default KmmCheckoutModel, so the view model
        // always receives a non-null model.
        viewModel.init(cleverPoint, checkoutModel ?: KmmCheckoutModel(), boxNow)
    }

    /**
     * The options menu appears only when the screen is not shown as a pop-up, and full-screen mode
     * is used only when it is.
     */
    override fun getHasOptionsMenu() = !isPopUp()

    override fun getToolbarTitle(): String = when(entryPoint) {
        EntryPoint.PROFILE -> getString(R.string.addresses)
        EntryPoint.CHECKOUT, EntryPoint.PRODUCT, EntryPoint.CART -> getString(R.string.delivery_address)
        else -> getString(R.string.addresses)
    }

    override fun isFullScreen() = isPopUp()

    override fun updateAddressViewState(state: ModifyAddressState) {
        // Main.immediate runs the block at once when already on the main thread and otherwise
        // dispatches it there. The spinner is hidden first for every state, and LoadingState shows
        // it again.
        MainScope().launch(Dispatchers.Main.immediate) {
            showProgressBar(false)
            when (state) {
                is ModifyAddressState.ErrorState -> showErrorDialog(state.data)
                is ModifyAddressState.DataState -> renderData(ArrayList(state.addresses), state.cleverPoint, state.boxNow)
                is ModifyAddressState.UpdateDataState -> renderData(ArrayList(state.addresses), state.cleverPoint, state.boxNow)
                ModifyAddressState.LoadingState -> showProgressBar(true)
                is ModifyAddressState.PrimaryAddressUpdated -> handlePrimaryAddressUpdated(state)
                ModifyAddressState.CleverPointEditClicked -> launchCleverPointPicker()
                is ModifyAddressState.CleverPointChosen -> handleCleverPointChosen(state)
                ModifyAddressState.BoxNowEditClicked -> launchBoxNowPicker()
                is ModifyAddressState.BoxNowPointChosen -> state.boxPoint?.let { finishWithBoxNow(it) }
            }
        }
    }


    companion object Factory{
        /**
         * Only the entry point goes into the arguments Bundle. The checkout model and points are
         * plain fields set here, so they are not part of the restored arguments if the system
         * recreates the fragment.
         */
        fun create(entryPoint: EntryPoint, checkoutModel: KmmCheckoutModel?, cleverPoint: KmmCleverPoint?, boxNow: KmmBoxNow?) : ProductChangeAddressFragment{
            val fragment = ProductChangeAddressFragment()
            val args = Bundle()
            args.putSerializable("PARAM_ENTRYPOINT", entryPoint)
            fragment.arguments = args
            fragment.checkoutModel = checkoutModel
            fragment.cleverPoint = cleverPoint
            fragment.boxNow = boxNow
            return fragment
        }
    }
}
