/*
 * Shows an address form that is prefilled from a RadUserAddress or an Address passed as Gson JSON
 * in the arguments, and lets the user add, edit or delete that address. Every edit is gathered by
 * collectFormData and sent to AddressViewModel.editForm. The view model answers through
 * updateAddressViewState. Zip handling is a loop: a changed zip goes to changedZipCode, and a
 * ChooseAreaByZipState opens a ZipCodeFragment list. A chosen area arrives in updateShippingArea,
 * which fills city and state. onCreate must read the arguments before onCreateView binds the views
 * and onViewCreated runs setupView.
 */
package gr.valdato.MVI_Base_Android.fragments

import addresspicker.RadUserAddress
import app.fragments.AddressMode
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.google.gson.Gson
import app.ui.binding.AddressFormBinding
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ShippingArea
import gr.valdato.kmmsharedmodule.base.logic.address.AddressState
import gr.valdato.kmmsharedmodule.base.logic.address.AddressViewModel
import gr.valdato.kmmsharedmodule.base.logic.address.FormData
import gr.valdato.kmmsharedmodule.base.logic.address.IAddressViewModel
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.ZipAreaPickListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import listeners.AddressListener
import utils.normalize

class AddressConfirmationFragment :
    BaseMviFragment<AddressViewModel>(),
    IAddressViewModel,
    ZipAreaPickListener {
    /**
     * The view model holds only a WeakReference to this fragment, which implements
     * IAddressViewModel, so state changes come back through updateAddressViewState.
     */
    override val viewModel = AddressViewModel(WeakReference(this@AddressConfirmationFragment))
    /**
     * When a field gains focus, this checks whether the zip text has drifted from zipCode and, if
     * it has, asks the view model about the new zip. The Boolean result is dropped, and Unit is
     * returned to match the listener type.
     */
    private val focusListener = { focus: Boolean ->
        if (focus) isZipCodeUnchanged()
        Unit
    }

    companion object Factory {

        /**
         * The keys written here must match the ones onCreate reads. Only the RAD key is set, so
         * setupView fills the form from radAddress, and the id is stored only when it is non-null.
         */
        fun createWithRadAddress(
            radUserAddress: RadUserAddress, mode: AddressMode, id: String? = null,
        ): AddressConfirmationFragment {
            val fragment = AddressConfirmationFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("PARAM_MODE", mode)
                putString("PARAM_RAD_ADDRESS", Gson().toJson(radUserAddress))
                id?.let {
                    putString("PARAM_ADDRESS_ID", it)
                }
            }
            return fragment
        }

        /**
         * Same as above, but under PARAM_ADDRESS, so radAddress stays null and setupView fills the
         * form from the Address instead.
         */
        fun createWithAddress(
            address: Address, mode: AddressMode, id: String?,
        ): AddressConfirmationFragment {
            val fragment = AddressConfirmationFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("PARAM_MODE", mode)
                putString("PARAM_ADDRESS", Gson().toJson(address))
                id?.let {
                    putString("PARAM_ADDRESS_ID", it)
                }
            }
            return fragment
        }
    }

    override fun updateShippingArea(shippingArea: ShippingArea?) {
        // Pops the latest child back stack entry before the picked area is applied.
        childFragmentManager.popBackStack()
        // Setting zipCode to the area's zip makes isZipCodeUnchanged pass while the field matches
        // it. For example, an area zip of 10431 gives "10431".
        zipCode = shippingArea?.zipCode?.toString()
        this.shippingArea = shippingArea
        binding.city.setText(shippingArea?.name ?: "")
        binding.state.setText(shippingArea?.state?.name ?: "")
        pushFormToModel()
    }

    private lateinit var binding: AddressFormBinding
    private var navigationListener: AddressListener? = null
    private var shippingArea: ShippingArea? = null
    private var radAddress: RadUserAddress? = null
    private var address: Address? = null
    private var mode: AddressMode? = null
    private var addressId: String? = null

    /**
     * The last zip taken as settled. The zip field's text is compared with it to detect user
     * edits.
     */
    private var zipCode: String? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements AddressListener receives onFinish after a successful save;
        // otherwise SuccessState has no effect.
        if (context is AddressListener) {
            navigationListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mode = it.getSerializable("PARAM_MODE") as AddressMode?
            address = Gson().fromJson(it.getString("PARAM_ADDRESS"), Address::class.java)
            // One of the two address keys is normally missing. Gson returns null for a null JSON
            // string, so the matching property stays null.
            radAddress =
                Gson().fromJson(it.getString("PARAM_RAD_ADDRESS"), RadUserAddress::class.java)
            addressId = it.getString("PARAM_ADDRESS_ID")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_address_confirmation, container, false)
        // binding is lateinit, so every view access in this class depends on this line having run.
        binding = AddressFormBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    override fun getToolbarTitle(): String {
        return when (mode) {
            AddressMode.MODIFY_ADDRESS -> getString(R.string.edit_address)
            else -> getString(R.string.choose_address)
        }
    }

    /**
     * Returns true when the field equals zipCode. Otherwise it sends the new text to
     * changedZipCode and returns false. For example, with zipCode "10431" and a field reading
     * "10432", it calls changedZipCode("10432") and returns false.
     */
    private fun isZipCodeUnchanged(): Boolean {
        return if (zipCode != binding.zip.getText()) {
            viewModel.changedZipCode(binding.zip.getText())
            false
        } else {
            true
        }
    }

    private fun showZipCodeChooserList(shippingAreas: List<ShippingArea>?) {
        // A null area list becomes an empty ArrayList for the chooser.
        addFragment(
            ZipCodeFragment.newInstance(ArrayList(shippingAreas ?: emptyList())),
            "AddressZipCodeFragment",
            childFragmentManager
        )
    }

    private fun pushFormToModel() {
        val data = collectFormData()
        viewModel.editForm(data)
    }

    override fun updateAddressViewState(state: AddressState) {
        // Views are updated on the main dispatcher, and immediate runs the block at once when
        // already on the main thread. The progress bar is hidden first, so only LoadingState
        // leaves it showing.
        MainScope().launch(Dispatchers.Main.immediate) {
            showProgressBar(false)
            when (state) {
                AddressState.LoadingState -> {
                    showProgressBar(true)
                }
                is AddressState.ErrorState -> {
                    showErrorDialog(state.data)
                }
                is AddressState.SuccessState -> {
                    navigationListener?.onFinish()
                }
                is AddressState.ChooseAreaByZipState -> {
                    // The area chooser appears only in add mode, since the zip field is disabled
                    // when modifying.
                    if (mode == AddressMode.ADD_ADDRESS)
                        showZipCodeChooserList(state.shippingArea)
                }
                is AddressState.InitialState -> {
                    shippingArea = state.shippingArea
                    binding.city.setText(shippingArea?.name ?: "")
                    // Unlike DataState, the initial state falls back to the passed address's state
                    // text when the area has no state.
                    binding.state.setText(shippingArea?.state?.name ?: address?.state ?: "")
                    pushFormToModel()
                }
                is AddressState.SubmitButtonState -> {
                    binding.submitButton.isEnabled = state.buttonEnabled
                }
                is AddressState.DataState -> {
                    shippingArea = state.shippingArea
                    binding.city.setText(shippingArea?.name ?: "")
                    binding.state.setText(shippingArea?.state?.name ?: "")
                    // DataState also resets zipCode, so a field that differs from the new area's
                    // zip still counts as changed.
                    zipCode = shippingArea?.zipCode?.toString()
                    pushFormToModel()
                }
            }
        }
    }

    /**
     * areaId comes from the current shippingArea and is null when none is set. The optional fields
     * pass through normalize, and isDefault is always true.
     */
    private fun collectFormData(): FormData {
        return FormData(
            firstName = binding.firstName.getText(),
            lastName = binding.lastName.getText(),
            street = binding.street.getText(),
            streetNo = binding.streetNo.getText(),
            city = binding.city.getText(),
            state = binding.state.getText(),
            areaId = shippingArea?.code,
            zip = binding.zip.getText(),
            doorBell = normalize(binding.bell.getText()),
            floor = normalize(binding.floor.getText()),
            isDefault = true,
            deliveryComments = normalize(binding.comments.getText()),
            phone = normalize(binding.mobile.getText())
        )
    }

    /**
     * First and last name come from the session user, not from the RAD address. Null values leave
     * their fields untouched. postalCode also sets zipCode, so the prefilled zip counts as
     * unchanged.
     */
    private fun fillFromRadAddress(dsqUserAddress: RadUserAddress?) {
        val user = KmmSession.user
        user?.firstName?.let {
            binding.firstName.setText(it)
        }
        user?.lastName?.let {
            binding.lastName.setText(it)
        }
        dsqUserAddress?.street?.let {
            binding.street.setText(it)
        }
        dsqUserAddress?.streetNumber?.let {
            binding.streetNo.setText(it)
        }
        dsqUserAddress?.city?.let {
            binding.city.setText(it)
        }
        dsqUserAddress?.postalCode?.let {
            zipCode = it
            binding.zip.setText(it)
        }
    }

    /**
     * Null properties leave their fields as they are. A zipCode here also updates the stored
     * zipCode, so editing an address does not trigger a zip lookup.
     */
    private fun fillFromAddress(address: Address?) {
        address?.firstName?.let {
            binding.firstName.setText(it)
        }
        address?.lastName?.let {
            binding.lastName.setText(it)
        }
        address?.state?.let {
            binding.state.setText(it)
        }
        address?.street?.let {
            binding.street.setText(it)
        }
        address?.streetNo?.let {
            binding.streetNo.setText(it)
        }
        address?.city?.let {
            binding.city.setText(it)
        }
        address?.zipCode?.let {
            zipCode = it
            binding.zip.setText(it)
        }
        address?.city?.let {
            binding.city.setText(it)
        }
        address?.doorBell?.let {
            binding.bell.setText(it)
        }
        address?.floor?.let {
            binding.floor.setText(it)
        }
        address?.deliveryComments?.let {
            binding.comments.setText(it)
        }
        address?.phone?.let {
            binding.mobile.setText(it)
        }
    }

    private fun showErrorDialog(error: KmmErrorWrapperModel) {
        showAppDialog(error)
    }

    override fun getHasOptionsMenu(): Boolean {
        // A pop-up shows full screen without an options menu; otherwise the menu is shown and the
        // screen is not full.
        return !isPopUp()
    }

    override fun isFullScreen(): Boolean {
        return isPopUp()
    }

    private fun setupView() {
        // init form
        if (radAddress != null) {
            // The form is filled before any text listeners are attached, so filling it causes a
            // single pushFormToModel below instead of one per field.
            fillFromRadAddress(radAddress)
        } else {
            fillFromAddress(address)
        }
        pushFormToModel()

        binding.firstName.setOnTextChangeListener { pushFormToModel() }
        binding.lastName.setOnTextChangeListener { pushFormToModel() }
        binding.street.setOnTextChangeListener { pushFormToModel() }
        binding.streetNo.setOnTextChangeListener { pushFormToModel() }
        binding.city.setOnTextChangeListener { pushFormToModel() }
        binding.state.setOnTextChangeListener { pushFormToModel() }
        binding.zip.setOnTextChangeListener { pushFormToModel() }
        binding.bell.setOnTextChangeListener { pushFormToModel() }
        binding.floor.setOnTextChangeListener { pushFormToModel() }
        binding.comments.setOnTextChangeListener { pushFormToModel() }
        binding.mobile.setOnTextChangeListener { pushFormToModel() }
        // Moving focus into any of these fields triggers the zip check, which catches a typed zip
        // without the keyboard action.
        binding.street.setOnFocusChangeListener(focusListener)
        binding.streetNo.setOnFocusChangeListener(focusListener)
        binding.bell.setOnFocusChangeListener(focusListener)
        binding.floor.setOnFocusChangeListener(focusListener)
        binding.comments.setOnFocusChangeListener(focusListener)
        binding.mobile.setOnFocusChangeListener(focusListener)

        // add and update zip code logic
        when (mode) {
            AddressMode.ADD_ADDRESS -> {
                // In add mode, the zip takes digits only, and the keyboard Go action sends it to
                // changedZipCode.
                binding.zip.setupInputType(InputType.TYPE_CLASS_NUMBER)
                binding.zip.setupImeOptions(EditorInfo.IME_ACTION_GO)
                binding.zip.setOnKeyboardAction {
                    viewModel.changedZipCode(binding.zip.getText())
                }
            }
            AddressMode.MODIFY_ADDRESS -> {
                // The zip is locked when modifying, and alpha 1 keeps it from looking greyed out.
                binding.zip.isEnabled = false
                binding.zip.alpha = 1.0f
            }
            null -> {
                // nothing
            }
        }

        // state and city
        binding.state.isEnabled = false
        // State and city are changed only by code, from a shipping area or the prefill, never
        // typed by the user.
        binding.state.alpha = 1.0f

        binding.city.isEnabled = false
        binding.city.alpha = 1.0f

        // button click
        binding.submitButton.setOnClickListener {
            val data = collectFormData()
            when (mode) {
                // The update uses address?.id rather than the addressId argument, and sends an
                // empty string when there is no address.
                AddressMode.MODIFY_ADDRESS -> viewModel.updateAddress(
                    addressId = address?.id ?: "",
                    isPrimary = address?.isDefault,
                    formData = data
                )
                // In add mode, a changed zip starts a lookup instead of a create, so the user must
                // submit again after the area is settled.
                AddressMode.ADD_ADDRESS -> if (isZipCodeUnchanged()) viewModel.createAddress(data)
                null -> {
                    // nothing
                }
            }
        }
        binding.deleteButton.setOnClickListener {
            // Delete does nothing unless an id was passed in the arguments.
            addressId?.let {
                viewModel.deleteAddress(it)
            }
        }

        when (mode) {
            AddressMode.MODIFY_ADDRESS -> {
                binding.deleteButton.visibility = View.VISIBLE
                // In modify mode the view model is seeded with the whole address. In add mode it
                // gets the RAD postal code, and nothing is called if neither is present.
                address?.let { viewModel.init(it) }
            }
            AddressMode.ADD_ADDRESS -> {
                binding.deleteButton.visibility = View.GONE
                radAddress?.postalCode?.let { viewModel.init(it) }
            }
            null -> {
                // nothing
            }
        }
    }
}
