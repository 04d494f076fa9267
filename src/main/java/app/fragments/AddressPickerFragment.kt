/*
 * Shows a map-based address picker and hands the address the user confirms to the host activity,
 * if the host implements AddressListener. The host is captured in onAttach, the layout is bound in
 * onCreateView, and onViewCreated configures the map before wiring the confirm button. The map
 * reports each new address through onLocationUpdated, which enables the confirm button only while
 * that address is non-null. Location permission requests are delegated to the host BaseActivity,
 * and the grant result is passed back to the map.
 */
package app.fragments

import addresspicker.LocationPermissionCallback
import addresspicker.RadUserAddress
import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.ui.BaseFragment
import app.ui.binding.AddressPickerBinding2
import com.valdato.radsystem.molecules.addressPicker.RADAddressPickerView
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.shopflix.mobileApp.R
import java.util.Locale
import listeners.AddressListener
import timber.log.Timber

class AddressPickerFragment : BaseFragment(), RADAddressPickerView.OnLocationUpdateListener {

    /**
     * Assigned in onCreateView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AddressPickerBinding2
    /**
     * Stays null when the host does not implement AddressListener, and then a confirm click does
     * nothing.
     */
    private var addressListener: AddressListener? = null

    companion object {
        fun newInstance(): AddressPickerFragment =
            AddressPickerFragment().apply {
                arguments = Bundle()
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host is silently accepted without a listener.
        if (context is AddressListener) {
            addressListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_address_picker, container, false)
        binding = AddressPickerBinding2.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map is configured before the button is disabled, and this order is harmless because
        // map updates are posted and so run only after this method returns.
        setupAddressPicker()
        setupConfirmButton()
    }

    private fun setupAddressPicker() {
        // Registered before setup, so updates raised while setup runs still reach this fragment.
        binding.customMap.setOnLocationUpdateListener(this)

        // Both the fragment manager and the location manager are null when the fragment has no
        // activity, and the safe cast also yields null if the service is not a LocationManager.
        binding.customMap.setup(
            fm = activity?.supportFragmentManager,
            locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager,
            apiKey = "YOUR_GOOGLE_MAPS_API_KEY",
            locale = Locale.forLanguageTag("el-GR"),
            permissionCallback = object : LocationPermissionCallback {
                override fun onPermissionRequired() {
                    // The hard cast requires the host to be a BaseActivity.
                    val parentActivity = activity as BaseActivity
                    // The lambda receives whether the permission was granted, and that value picks
                    // which map callback runs.
                    parentActivity.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION) {
                        updateLocationState(it)
                    }
                }

                private fun updateLocationState(granted: Boolean) {
                    if (granted) {
                        binding.customMap.onLocationPermissionGranted()
                    } else {
                        binding.customMap.onLocationPermissionDenied()
                    }
                }
            }
        )
    }

    override fun onLocationUpdated(address: RadUserAddress?) {
        // Posting to the main looper lets the map call this from any thread while the button is
        // still touched on the UI thread.
        Handler(Looper.getMainLooper()).post {
            Timber.d("$address")

            // Enable confirm button if address is not null
            binding.addressContinue.isEnabled = address != null
        }
    }

    private fun setupConfirmButton() {
        // The button starts disabled and stays that way until the first non-null address arrives.
        binding.addressContinue.isEnabled = false
        binding.addressContinue.setOnClickListener { view ->
            onUseLocationClick(view)
        }
    }

    private fun onUseLocationClick(view: View) {
        // The address is read from the map at click time, not taken from the last
        // onLocationUpdated value.
        val selectedAddress = binding.customMap.getAddress()
        addressListener?.onAddressSelected(selectedAddress)
    }


    override fun getToolbarTitle(): String = getString(R.string.choose_address)

    override fun isFullScreen(): Boolean = true
}
