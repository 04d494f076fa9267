/*
 * Drives an address form by turning user intents (zip code entry, field edits, create, update,
 * delete) into UserProfileRepository calls and publishing each outcome as an AddressState. Every
 * change goes through the `state` setter, which forwards the new value to the weakly held
 * delegate. Each request first sets LoadingState, then its callbacks set a success, data or error
 * state. For signed-in users with no cached KmmSession.user, the profile is fetched first, and
 * create or update continues only once a user is available.
 */
package gr.valdato.kmmsharedmodule.base.logic.address

import core.BaseViewModel
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddressCacheableRequest
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ShippingArea
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.valdato.kmmsharedmodule.base.logic.session.KmmUserModel
import java.lang.ref.WeakReference

/**
 * The delegate is held through a WeakReference, so this view model does not keep the view alive,
 * and the repository defaults to a new instance.
 */
class AddressViewModel(override var delegate: WeakReference<IAddressViewModel>?, private val repository: UserProfileRepository = UserProfileRepository()) :
    BaseViewModel<IAddressViewModel>(), AddressIntents {

    override fun changedZipCode(zipCode: String) {
        handleZipCode(zipCode, onInit = false)
    }

    override fun createAddress(formData: FormData) {
        // Guest users skip the user lookup and submit with a null user.
        if (KmmSession.isGuestUser()) {
            createAddress(null, formData)
        } else {
            val user = KmmSession.user
            if (user == null) {
                // No cached user yet, so the profile is loaded first and the create runs only if a
                // user exists afterwards.
                acquireUser { user ->
                    createAddress(user, formData)
                }
            } else {
                createAddress(user, formData)
            }
        }
    }

    override fun deleteAddress(addressId: String) {
        state = AddressState.LoadingState

        repository.deleteAddress(addressId, { deleteAddressResponse ->
            if (deleteAddressResponse.isSuccessful) {
                state = AddressState.SuccessState
            } else {
                // A failed response carries no error details, so an empty error wrapper is
                // reported.
                state = AddressState.ErrorState(KmmErrorWrapperModel())
            }
        }, { error ->
            state = AddressState.ErrorState(error)
        })
    }

    override fun editForm(formData: FormData) {
        val streetNotBlank = formData.street?.isNotBlank() ?: false
        val cityNotBlank = formData.city?.isNotBlank() ?: false
        val zipNotBlank = formData.zip?.isNotBlank() ?: false
        val stateNotBlank = formData.state?.isNotBlank() ?: false

        // All four fields must be non-null and non-blank, e.g. street "Main", city "  ", zip
        // "10431", state "Attica" gives false because the city is blank.
        val canSubmit = streetNotBlank && cityNotBlank && zipNotBlank && stateNotBlank
        state = AddressState.SubmitButtonState(canSubmit)
    }

    override fun init(zipCode: String) {
        handleZipCode(zipCode, onInit = true)
    }

    override fun init(address: Address) {
        if (address == null) {
            state = AddressState.ErrorState(KmmErrorWrapperModel())
            return
        }

        val shippingArea = ShippingArea()
        shippingArea.code = address.areaCode
        shippingArea.zipCode = address.zipCode

        // These safe-call assignments do nothing when the new ShippingArea has a null state or
        // country.
        shippingArea.state?.country?.code = address.countryCode
        shippingArea.state?.name = address.state

        shippingArea.name = address.city

        state = AddressState.InitialState(shippingArea)
    }

    override fun updateAddress(addressId: String, isPrimary: Boolean?, formData: FormData) {
        if (KmmSession.isGuestUser()) {
            updateAddress(null, formData, isPrimary, addressId)
        } else {
            val user = KmmSession.user
            if (user == null) {
                acquireUser { user ->
                    updateAddress(user, formData, isPrimary, addressId)
                }
            } else {
                updateAddress(user, formData, isPrimary, addressId)
            }
        }
    }

    /**
     * The initializer sets the backing field directly, so the delegate is not told about this
     * first LoadingState.
     */
    var state: AddressState = AddressState.LoadingState
        set(value) {
            field = value
            // If the view has been collected, the update is silently dropped while the field still
            // changes.
            delegate?.get()?.updateAddressViewState(state = value)
        }

    private fun handleZipCode(zipCode: String?, onInit: Boolean) {
        if (zipCode == null) {
            state = AddressState.ErrorState(KmmErrorWrapperModel())
            return
        }

        state = AddressState.LoadingState
        // The zip lookup decides the state: a failed response, a null list or an empty list gives
        // an error, and exactly one area fills the form.
        repository.getShippingId(zipCode, completionBlock = { shippingIdsResponse ->
            if (shippingIdsResponse.isSuccessful) {
                if (shippingIdsResponse.areasList == null) {
                    state = AddressState.ErrorState(KmmErrorWrapperModel())
                } else {
                    when (shippingIdsResponse.areasList?.size) {
                        0 -> {
                            state = AddressState.ErrorState(KmmErrorWrapperModel())
                        }
                        1 -> {
                            if (onInit) {
                                // On init a single match seeds the form as InitialState, while a
                                // later zip change reports it as DataState.
                                state = AddressState.InitialState(shippingIdsResponse.areasList!![0])
                            } else {
                                state = AddressState.DataState(shippingIdsResponse.areasList!![0])
                            }
                        }
                        else -> {
                            // Two or more areas, e.g. three for a shared zip, make the user choose
                            // one from the full list.
                            state = AddressState.ChooseAreaByZipState(shippingIdsResponse.areasList)
                        }
                    }
                }
            } else {
                state = AddressState.ErrorState(KmmErrorWrapperModel())
            }
        }, errorBlock = { error ->
            state = AddressState.ErrorState(error)
        })
    }

    private fun createAddress(user: KmmUserModel?, formData: FormData) {
        val request = KmmApiAddressCacheableRequest()
        request.firstName = formData.firstName
        request.lastName = formData.lastName
        request.deliveryComments = formData.deliveryComments
        request.doorBell = formData.doorBell
        request.floor = formData.floor
        // A newly created address is always sent as the default one, whatever formData.isDefault
        // says.
        request.isDefault = true
        // The country code is fixed for every request and is not taken from the form.
        request.countryCode = "GR"
        request.phone = formData.phone
        request.areaCode = formData.areaId
        request.street = formData.street
        // A blank or missing street number is left off the request rather than sent empty.
        if (!formData.streetNo.isNullOrBlank()) {
            request.streetNo = formData.streetNo
        }
        request.city = formData.city
        request.state = formData.state
        request.zipCode = formData.zip
        state = AddressState.LoadingState

        repository.createAddress(request, { response ->
            if (response.isSuccessful) {
                state = AddressState.SuccessState
            } else {
                state = AddressState.ErrorState(KmmErrorWrapperModel())
            }
        }, { error ->
            state = AddressState.ErrorState(error)
        })
    }

    private fun updateAddress(user: KmmUserModel?, formData: FormData, isPrimary: Boolean?, addressId: String) {
        val request = KmmApiAddressCacheableRequest()
        request.firstName = formData.firstName
        request.lastName = formData.lastName
        request.phone = formData.phone
        request.deliveryComments = formData.deliveryComments
        request.doorBell = formData.doorBell
        request.floor = formData.floor
        // Unlike create, update passes the caller's isPrimary flag through as-is, including null.
        request.isDefault = isPrimary
        request.countryCode = "GR"
        request.areaCode = formData.areaId
        request.street = formData.street
        if (!formData.streetNo.isNullOrBlank()) {
            request.streetNo = formData.streetNo
        }
        request.city = formData.city
        request.state = formData.state
        request.zipCode = formData.zip
        state = AddressState.LoadingState

        repository.updateAddress(addressId, request, { response ->
            if (response.isSuccessful) {
                state = AddressState.SuccessState
            } else {
                state = AddressState.ErrorState(KmmErrorWrapperModel())
            }
        }, { error ->
            state = AddressState.ErrorState(error)
        })
    }

    private fun acquireUser(onSuccess: (KmmUserModel) -> Unit) {
        // After the profile call completes, KmmSession.user is read again, and onSuccess runs only
        // if it is now non-null.
        repository.getProfileData(completionBlock = {
            val user = KmmSession.user
            if (user == null) {
                state = AddressState.ErrorState(KmmErrorWrapperModel())
            } else {
                onSuccess(user)
            }
        }, errorBlock = { error ->
            state = AddressState.ErrorState(error)
        })
    }
}
