/*
 * Drives an address-picking screen where the user chooses between saved addresses, a clever point
 * and a box now point, then saves the choice. init loads addresses through UserProfileRepository
 * and sets the selection flags. The user* and update* methods move a single selection among the
 * three kinds of target, changing the objects in place. updatePrimaryAddress commits the choice,
 * either reporting a chosen point or saving the default address through updateAddress. Every step
 * publishes a ModifyAddressState through the state setter to the weakly held delegate; init should
 * run first, since the other intents work on the list and points it stores.
 */
package gr.valdato.kmmsharedmodule.base.logic.modifyAddress

import core.BaseViewModel
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddressCacheableRequest
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmCleverPointUrlModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.valdato.kmmsharedmodule.base.logic.session.KmmUserModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The repository defaults to a new UserProfileRepository, so a different one can be passed in for
 * this view model to use instead.
 */
class ModifyAddressViewModel(override var delegate: WeakReference<IModifyAddressViewModel>?, private val repository:UserProfileRepository = UserProfileRepository()):
    BaseViewModel<IModifyAddressViewModel>(), ModifyAddressIntents {

    /**
     * Set in init from the checkout model and read only inside init in this class.
     */
    private var cleverPointMode: Boolean? = null
    private var boxNowMode: Boolean? = null

    /**
     * Replaced as a whole by init and refresh. The selection methods change its elements'
     * isDefault and isSelected flags in place.
     */
    private var addressList: List<Address> = ArrayList()

    private var cleverPoint: KmmCleverPoint? = null
    private var boxNowPoint: KmmBoxNow? = null

    /**
     * The address that was default when the data was loaded, replaced after a successful save.
     * updatePrimaryAddress compares against it to skip a network update when the default did not
     * change.
     */
    private var initialPrimaryAddress: Address? = null

    var state: ModifyAddressState = ModifyAddressState.LoadingState
        set(value) {
            field = value
            // Every assignment, repeated values included, goes to the delegate. If the weak
            // reference is cleared or null, the new state is stored but nobody is told.
            delegate?.get()?.updateAddressViewState(value)
        }

    /**
     * Maps null and "" to null, while " " stays as it is because it is not empty.
     */
    fun getStringIfNotEmpty(value: String?): String? {
        return if (value.isNullOrEmpty()) null else value
    }

    override fun init(cleverPoint: KmmCleverPoint?, checkoutModel: KmmCheckoutModel, boxNow: KmmBoxNow?) {
        state = ModifyAddressState.LoadingState
        repository.getAddresses({
            if (it.isSuccessful) {
                this.cleverPoint = cleverPoint
                boxNowPoint = boxNow
                addressList = it.addressList ?: emptyList()
                // With two defaults in the list, the first one wins.
                initialPrimaryAddress = addressList.firstOrNull { kmmAddress ->
                    kmmAddress.isDefault == true
                }
                cleverPointMode = checkoutModel?.allowCleverPoint == true
                // When the mode is allowed but no point was passed, an empty KmmCleverPoint is
                // stored so DataState carries a non-null point.
                if (cleverPointMode == true) {
                    if (cleverPoint == null) this.cleverPoint = KmmCleverPoint()
                }
                boxNowMode = checkoutModel?.allowBoxNow == true
                if (boxNowMode == true) {
                    if (boxNow == null) boxNowPoint = KmmBoxNow()
                }
                // This checks the parameter, not the field, so a placeholder created above never
                // counts as chosen. The smart-cast parameter is the same object the field holds.
                if (cleverPoint?.isChosen == true) {
                    cleverPoint.isSelected = true
                    boxNowPoint?.isSelected = false
                    addressList.forEach { kmmAddress ->
                        kmmAddress.isSelected = false
                    }
                }
                else if (boxNow?.isChosen == true) {
                    this.cleverPoint?.isSelected = false
                    boxNowPoint?.isSelected = true
                    addressList.forEach { kmmAddress ->
                        kmmAddress.isSelected = false
                    }
                } else {
                    this.cleverPoint?.isSelected = false
                    boxNowPoint?.isSelected = false
                    addressList.forEach { kmmAddress ->
                        kmmAddress.isSelected = kmmAddress.isDefault == true
                    }
                }
                state = ModifyAddressState.DataState(addressList,this.cleverPoint,boxNowPoint)
            } else {
                state = ModifyAddressState.ErrorState(KmmErrorWrapperModel())
            }
        }) {
            state = ModifyAddressState.ErrorState(it)
        }
    }

    override fun refresh() {
        state = ModifyAddressState.LoadingState
        // Unlike init, this keeps the current cleverPoint and boxNowPoint and emits
        // UpdateDataState instead of DataState.
        repository.getAddresses({ addressesResponse ->
            if (addressesResponse.isSuccessful) {
                // The session and local list are updated inside this main-thread coroutine, so the
                // delegate is notified from it.
                MainScope().launch {
                    Mutex().withLock {
                        // createLocalWebViewMapURL reads these session addresses to find the
                        // default zip code.
                        KmmSession.addresses = addressesResponse.addressList
                    }
                    addressList = addressesResponse.addressList ?: emptyList()
                    state = ModifyAddressState.UpdateDataState(addressList,cleverPoint,boxNowPoint)

                }
            } else {
                state = ModifyAddressState.ErrorState(KmmErrorWrapperModel())
            }
        }) {
            state = ModifyAddressState.ErrorState(it)
        }
    }

    override fun userSelection(element: Address) {
        addressList.forEach { kmmAddress ->
            val checkedItem = element.id == kmmAddress.id && (element.id != null || kmmAddress == element)
            kmmAddress.isDefault = checkedItem
            kmmAddress.isSelected = checkedItem
        }
        cleverPoint?.isSelected = false
        boxNowPoint?.isSelected = false
        state = ModifyAddressState.UpdateDataState(addressList,cleverPoint,boxNowPoint)
    }

    override fun userSelectionKmmBoxNow() {
        // A null or unfilled point is not selected. The state asks for editing it instead.
        if (boxNowPoint?.isFilled == true) {
            addressList.forEach { kmmAddress ->
                kmmAddress.isSelected = false
            }
            boxNowPoint?.isSelected = true
            cleverPoint?.isSelected = false
            state = ModifyAddressState.UpdateDataState(addressList,cleverPoint,boxNowPoint)
        }
        else {
            state = ModifyAddressState.BoxNowEditClicked
        }
    }

    override fun userSelectionKmmCleverPoint() {
        if (cleverPoint?.isFilled == true) {
            addressList.forEach { kmmAddress ->
                kmmAddress.isSelected = false
            }
            boxNowPoint?.isSelected = false
            cleverPoint?.isSelected = true
            state = ModifyAddressState.UpdateDataState(addressList,cleverPoint,boxNowPoint)
        }
        else {
            state = ModifyAddressState.CleverPointEditClicked
        }
    }

    override fun editCleverPoint() {
        state = ModifyAddressState.CleverPointEditClicked
    }

    override fun editBoxNow() {
        state = ModifyAddressState.BoxNowEditClicked
    }

    override fun updateCleverPoint(cleverPoint: KmmCleverPoint?) {
        addressList.forEach { kmmAddress ->
            kmmAddress.isSelected = false
        }
        boxNowPoint?.isSelected = false
        // Replaces the stored point and marks it filled, chosen and selected. The list and the box
        // now point are deselected first, so only this point stays selected.
        this.cleverPoint = cleverPoint
        this.cleverPoint?.isFilled = true
        this.cleverPoint?.isChosen = true
        this.cleverPoint?.isSelected = true
        state = ModifyAddressState.UpdateDataState(addressList,cleverPoint,boxNowPoint)
    }

    override fun updateBoxPoint(boxPoint: KmmBoxNow?) {
        addressList.forEach { kmmAddress ->
            kmmAddress.isSelected = false
        }
        cleverPoint?.isSelected = false
        this.boxNowPoint = boxPoint
        // boxPoint and boxNowPoint are the same object at this point, so all three flags land on
        // the new point.
        boxPoint?.isFilled = true
        boxNowPoint?.isChosen = true
        boxNowPoint?.isSelected = true
        state = ModifyAddressState.UpdateDataState(addressList,cleverPoint,boxNowPoint)
    }

    override fun obtainCleverPointUrl(prefix: String): KmmCleverPointUrlModel {
        return createLocalWebViewMapURL(prefix, ModifyAddressHtmlMapUrlTypeEnum.CleverPoints)
    }

    override fun obtainBoxNowUrl(prefix: String): KmmCleverPointUrlModel {
        return createLocalWebViewMapURL(prefix, ModifyAddressHtmlMapUrlTypeEnum.BoxNow)
    }

    /**
     * Builds the local web view map URL, appending the default address's zip code when there is one
     */
    private fun createLocalWebViewMapURL(baseUrl: String = "", callType: ModifyAddressHtmlMapUrlTypeEnum): KmmCleverPointUrlModel {
        // Reads the session copy, not addressList, so an unsaved selection on this screen does not
        // affect the URL.
        val addresses = KmmSession.addresses
        val defaultAddress = addresses?.firstOrNull {
            it.isDefault == true
        }
        val cleverPoint = KmmCleverPointUrlModel()
        // The result is prefix + callType.value, with "?address=" + zipCode appended only when the
        // session has a default address.
        cleverPoint.cleverPointURL = if (defaultAddress == null) {
            baseUrl + callType.value
        } else {
            baseUrl + callType.value + "?address=" + defaultAddress.zipCode
        }
        return cleverPoint
    }

    override fun updatePrimaryAddress() {
        // The clever point is checked before the box now point, so it wins if both are selected.
        // Either branch returns without touching addresses.
        if (cleverPoint?.isSelected == true) {
            cleverPoint?.isChosen = true
            boxNowPoint?.isChosen = false
            state = ModifyAddressState.CleverPointChosen(cleverPoint)
            return
        }
        if (boxNowPoint?.isSelected == true) {
            boxNowPoint?.isChosen = true
            cleverPoint?.isChosen = false
            state = ModifyAddressState.BoxNowPointChosen(boxNowPoint)
            return
        }

        // Captured before both chosen flags are cleared below. It tells the receiver that a point
        // choice is being replaced by an address.
        val cleverPointWasChosen = (cleverPoint?.isChosen == true) || (boxNowPoint?.isChosen == true)
        cleverPoint?.isChosen = false
        boxNowPoint?.isChosen = false

        // Falls back to the first address. If the list is empty, the method returns without any
        // new state.
        val address = addressList.firstOrNull { it.isDefault == true }
            ?: addressList.firstOrNull() ?: return

        // Same non-null id as at load time, so no request is sent and the view is told the update
        // is done.
        if (initialPrimaryAddress?.id == address.id) {
            if (initialPrimaryAddress?.id != null) {
                state = ModifyAddressState.PrimaryAddressUpdated(address, cleverPointWasChosen)
                return
            }
        }

        // Guest users send no name or phone. Signed-in users use the cached session user, or load
        // the profile when there is none.
        if (KmmSession.isGuestUser()) {
            updateAddress(null, address)
        } else {
            KmmSession.user?.let {
                updateAddress(it, address)
            } ?: repository.getProfileData({
                // After the profile call, the session user is read again. If it is still null, an
                // error state is emitted and nothing is saved.
                val user = KmmSession.user ?: run {
                    state = ModifyAddressState.ErrorState(KmmErrorWrapperModel())
                    return@getProfileData
                }
                updateAddress(user, address)
            }) {
                state = ModifyAddressState.ErrorState(it)
            }
        }
    }

    private fun updateAddress(user: KmmUserModel?, address: Address) {
        // Inside apply, the implicit receiver is the request, so the names below, state included,
        // set request fields and not this view model's state.
        val body = KmmApiAddressCacheableRequest().apply {
            firstName = user?.firstName
            lastName = user?.lastName
            phone = user?.phone
            // Falls back to "GR" when the address has no country code.
            countryCode = address.countryCode ?: "GR"
            deliveryComments = getStringIfNotEmpty(address.deliveryComments)
            doorBell = getStringIfNotEmpty(address.doorBell)
            floor = getStringIfNotEmpty(address.floor)
            isDefault = true
            areaCode = address.areaCode
            street = address.street
            // Assigned only when non-blank, so a blank street number leaves the request's own
            // value.
            address.streetNo?.takeIf { it.isNotBlank() }?.let { streetNo = it }
            city = address.city
            state = address.state
            zipCode = address.zipCode
        }
        state = ModifyAddressState.LoadingState
        // A null id is sent as an empty string.
        repository.updateAddress(address.id ?: "", body, {
            if ((it.isSuccessful)) {
                it.data?.id?.let { addressId ->
                    MainScope().launch(Dispatchers.IO) {
                        Mutex().withLock {
                            KmmSession.setPrimaryAddress(addressId)
                        }
                    }
                }
                initialPrimaryAddress = it.data
                // The saved address becomes the new baseline for later calls to
                // updatePrimaryAddress.
                state = ModifyAddressState.PrimaryAddressUpdated(it.data,true)
            } else {
                refresh()
                state = ModifyAddressState.ErrorState(KmmErrorWrapperModel())
            }
        }) {
            state = ModifyAddressState.ErrorState(it)
        }

    }
}
