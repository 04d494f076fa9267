/*
 * Hosts the address flow. A sticky Address event opens the confirmation screen to modify that
 * address. Without one, the picker opens, and a chosen address is confirmed in add mode on top of
 * it. onFinish returns RESULT_OK. Backing out logs a skip event when a registered user still has
 * no saved addresses.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.fragments.AddressMode
import app.fragments.AddressPickerFragment
import addresspicker.RadUserAddress
import gr.valdato.MVI_Base_Android.fragments.AddressConfirmationFragment
import gr.valdato.MVI_Base_Android.helpers.replaceFragmentAsPopUp
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R
import listeners.AddressListener
import org.greenrobot.eventbus.EventBus
import app.ui.binding.AddressPickerBinding

class AddressPickerActivity : BaseActivity(), AddressListener {

    lateinit var binding: AddressPickerBinding
    private var address: Address? = null

    /**
     * A null address is ignored. A real one pushes the confirmation fragment in ADD_ADDRESS mode
     * on top of the picker.
     */
    override fun onAddressSelected(userAddress: RadUserAddress?) {
        if(userAddress != null){
            replaceFragmentAsPopUp(AddressConfirmationFragment.createWithRadAddress(userAddress, AddressMode.ADD_ADDRESS), "AddressConfirmationFragment")
        }
    }

    override fun onFinish() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The check runs after super, so the event is logged only when the session holds no addresses
     * for a registered user.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (KmmSession.isRegisteredUser() && KmmSession.getAddresses().isNullOrEmpty()) {
            FirebaseUtilities.logEvent("new_address_skip")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddressPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The sticky event is removed so a later open of this screen starts in picker mode. If an
        // address was present, its id goes with it for MODIFY_ADDRESS.
        address = EventBus.getDefault().removeStickyEvent(Address::class.java)
        var fragment = if(address != null) AddressConfirmationFragment.createWithAddress(address!!, AddressMode.MODIFY_ADDRESS, address?.id) else AddressPickerFragment.newInstance()
        fragment.setPopUp(isPopUp())
        // The fragment is built on every create, but it is only added on the first one, because
        // the fragment manager restores it after recreation.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }
}
