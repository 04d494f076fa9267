/*
 * Keeps the user's profile, delivery addresses and favorite products in step between a remote API,
 * the shared KmmSession and locally stored guest data. Every public method starts a coroutine on a
 * fresh MainScope using the repository's coroutineContext, calls the remote or reads local
 * settings, then reports through a completion or error callback instead of returning data.
 * Registered users are served by the remote, while guests are served from GuestUserAddresses and
 * UserFavorites. getProfile chains into addSavedAddresses, which in turn calls getSavedAddresses,
 * getAddresses, createAddress or updateAddress. Favorite removals share one companion-level
 * favoritesMutex across all instances.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import app.core2.AppServices
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddressCacheableRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiFavoriteRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiUpdateUserProfileRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddressResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiFavoritesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainModels.GuestUserAddresses
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.AddressResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.AddressesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmFavoritesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmPostDeleteFavoriteResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmShippingIdsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.convertToCacheableRequest
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The remote defaults to the mock or the real implementation according to the environment's mock
 * flag, so tests can inject their own remote and dispatcher through the constructor.
 */
class UserProfileRepository constructor(
    private var coroutineContextOverride: CoroutineContext = Dispatchers.IO,
    private val remote: UserProfileRemote = when (AppServices.getEnvironment().isMock()) {
        true -> UserProfileRemoteMock()
        false -> UserProfileRemoteImpl()
    }
) : KmmBaseRepository() {

    // Taken from the constructor argument and Dispatchers.IO by default, this is the context every
    // public method launches in, so network calls and the callbacks run from them stay off the
    // main thread unless a caller overrides it.
    override var coroutineContext: CoroutineContext = coroutineContextOverride

    // Returns the launched Job for registered users so callers can cancel it; for anyone else it
    // returns null and neither callback runs.
    fun addFavorite(
        productId: String,
        completionBlock: (KmmPostDeleteFavoriteResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job? {
        if (KmmSession.isRegisteredUser()) {
            val favRequest = KmmApiFavoriteRequest()
            favRequest.id = productId
            // The local favorites cache is not touched here, unlike in deleteFavorite, so callers
            // that need it refreshed must call getFavorites afterwards.
            return (MainScope()).launch(coroutineContext) {
                runCatching {
                    remote.addFavorite(favRequest)
                }.onSuccess {
                    // An HTTP reply that arrives but reports failure goes to errorBlock wrapped in
                    // KmmErrorWrapperModel, while thrown exceptions such as network errors reach
                    // onFailure below.
                    if (!it.isSuccessful) {
                        errorBlock(KmmErrorWrapperModel(it))
                    } else {
                        this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                    }

                }.onFailure {
                    runErrorBlock(errorBlock, it)
                }
            }
        } else {
            return null
        }
    }

    // Registered users post the address to the remote; guests are routed to createAddressAsGuest
    // in a coroutine of their own.
    fun createAddress(
        kmmApiAddressRequest: KmmApiAddressCacheableRequest,
        completionBlock: (AddressResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        if (KmmSession.isRegisteredUser()) {
            (MainScope()).launch(coroutineContext) {
                runCatching {
                    remote.createAddress(kmmApiAddressRequest.toApiRequest())
                }.onSuccess {
                    if (!it.isSuccessful) {
                        errorBlock(KmmErrorWrapperModel(it))
                    } else {
                        // The server's copy of the new address, after transform, is added to
                        // KmmSession before the completion runs, so code reacting to the callback
                        // already sees it in the session; a null data field adds nothing.
                        Mutex().withLock {
                            it.transform().data?.let { address ->
                                KmmSession.addAddress(address)
                            }
                        }
                        this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                    }

                }.onFailure {
                    // Failures are logged under the tag "PostAddress" with the full stack trace
                    // before the caller's error block runs; the call is skipped when no Firebase
                    // communication object is available.
                    AppServices.getFirebaseCommunication()?.logError(
                        "PostAddress",
                        it.stackTraceToString()
                    )
                    runErrorBlock(errorBlock, it)
                }
            }
        } else {
            (MainScope()).launch(coroutineContext) {
                createAddressAsGuest(kmmApiAddressRequest, completionBlock, errorBlock)
            }
        }
    }

    // Registered users delete on the remote; guests go to guestDeleteAddress. Neither path removes
    // the address from KmmSession here.
    fun deleteAddress(
        id: String,
        completionBlock: (KmmEmptyResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        if (KmmSession.isRegisteredUser()) {
            (MainScope()).launch(coroutineContext) {
                runCatching {
                    remote.deleteAddress(id)
                }.onSuccess {
                    if (!it.isSuccessful) {
                        errorBlock(KmmErrorWrapperModel(it))
                    } else {
                        this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                    }
                }.onFailure {
                    runErrorBlock(errorBlock, it)
                }
            }
        } else {
            (MainScope()).launch(coroutineContext) {
                guestDeleteAddress(id, completionBlock, errorBlock)
            }
        }
    }

    fun deleteFavorite(
        productId: String,
        completionBlock: (KmmPostDeleteFavoriteResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job? {
        // Returns the cancellable Job for registered users; a session that is neither registered
        // nor guest gets null and no callback.
        if (KmmSession.isRegisteredUser()) {
            return MainScope()
                .launch(coroutineContext) {
                    runCatching {
                        remote.deleteFavorite(productId)
                    }.onSuccess {
                        if (!it.isSuccessful) {
                            errorBlock(KmmErrorWrapperModel(it))
                        } else {
                            // Holding the shared mutex keeps the list, the id map and the saved
                            // settings consistent when several deletions finish at once; for
                            // example, deleting id "42" removes the matching product from the
                            // list, the "42" key from the map, and then persists both.
                            favoritesMutex.withLock {
                                val product = UserFavorites.favorites?.firstOrNull { product ->
                                    product.id == productId
                                }
                                UserFavorites.favorites?.remove(product)
                                UserFavorites.favoritesMap.remove(productId)
                                UserFavorites.saveToSettings()
                            }
                            this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                        }
                    }.onFailure {
                        runErrorBlock(errorBlock, it)
                    }
                }
        } else if (KmmSession.isGuestUser()) {
            // Guests are answered at once; the locally kept favorites are updated afterwards
            completionBlock(KmmPostDeleteFavoriteResponse())
            // The returned value comes from the guest branch of getFavorites, which is null, and
            // its errorBlock is deliberately empty because the caller was already told the delete
            // succeeded.
            return getFavorites(completionBlock = { getFavoritesResp ->
                getFavoritesResp.favorites?.firstOrNull { product -> product.id == productId }
                    ?.let { productToDelete ->
                        getFavoritesResp.favorites?.remove(productToDelete)
                        // The matching product is removed from the response's list and the session
                        // is then updated on the main dispatcher without waiting for it.
                        MainScope()
                            .launch(Dispatchers.Main) {
                                removeFavoriteFromSession(getFavoritesResp)
                            }
                    }
            }, errorBlock = {

            })
        }

        return null
    }

    // Always returns a Job, unlike the favorites methods, because both the registered and guest
    // branches launch a coroutine.
    fun getAddresses(
        completionBlock: (AddressesResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job {
        if (KmmSession.isRegisteredUser()) {
            return (MainScope()).launch(coroutineContext) {
                runCatching {
                    remote.getAddresses()
                }.onSuccess {
                    if (!it.isSuccessful) {
                        errorBlock(KmmErrorWrapperModel(it))
                    } else {
                        this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                    }

                }.onFailure {
                    // Remote failures are logged under "GetAddress" before the error block runs.
                    AppServices.getFirebaseCommunication()?.logError(
                        "GetAddress",
                        it.stackTraceToString()
                    )
                    runErrorBlock(errorBlock, it)
                }
            }
        } else {
            return (MainScope()).launch(coroutineContext) {
                runCatching {
                    // Guests get the GuestUserAddresses object itself as the response, after it
                    // has reloaded its data from settings.
                    GuestUserAddresses.readFromSettings()
                    GuestUserAddresses
                }.onSuccess {
                    this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                }.onFailure {
                    runErrorBlock(errorBlock, it)
                }
            }
        }
    }

    // Registered users get a Job; guests are answered synchronously on the calling thread and null
    // is returned, as it is for any other session.
    fun getFavorites(
        completionBlock: (KmmFavoritesResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job? {
        if (KmmSession.isRegisteredUser()) {
            return MainScope()
                .launch(coroutineContext) {
                    runCatching {
                        remote.getFavorites()
                    }.onSuccess {
                        if (!it.isSuccessful) {
                            errorBlock(KmmErrorWrapperModel(it))
                        } else {
                            // When the reply is successful but wrappedData is null, neither
                            // callback runs.
                            it.wrappedData?.let { wrappedData ->
                                runBlocking(Dispatchers.Main.immediate) {
                                    updateFavoritesCache(wrappedData)
                                }
                                this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                            }
                        }
                    }.onFailure {
                        runErrorBlock(errorBlock, it)
                    }
                }
        } else if (KmmSession.isGuestUser()) {
            val favoritesResponse = KmmApiFavoritesResponse()
            // Guests receive whatever favorites are held in memory; transformOnUI builds the
            // domain response from it.
            favoritesResponse.wrappedData = UserFavorites.favorites
            completionBlock(favoritesResponse.transformOnUI())
        }
        return null
    }

    // After a successful fetch the session sync is started on the main dispatcher without waiting,
    // so addSavedAddresses, and with it the completion, can run before that sync has finished.
    fun getProfile(
        completionBlock: (KmmUserProfileResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        (MainScope()).launch(coroutineContext) {
            runCatching {
                remote.getProfile()
            }.onSuccess {
                if (!it.isSuccessful) {
                    errorBlock(KmmErrorWrapperModel(it))
                } else {
                    val profileData = it.transform()
                    MainScope()
                        .launch(Dispatchers.Main) {
                            syncProfileSession(it, profileData)
                        }
                    addSavedAddresses(profileData, completionBlock)
                }
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    fun getProfileData(
        completionBlock: (KmmUserProfileResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        (MainScope()).launch(coroutineContext) {
            runCatching {
                remote.getProfile()
            }.onSuccess {
                // The raw response, successful or not, is handed together with both callbacks to
                // syncProfileDataUi, and withContext suspends this coroutine until that call
                // returns on the main dispatcher.
                withContext(Dispatchers.Main) {
                    syncProfileDataUi(it, completionBlock, errorBlock)
                }
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    // Reads only locally stored addresses regardless of the user type, which lets
    // addSavedAddresses find an address saved before login.
    fun getSavedAddresses(
        completionBlock: (AddressesResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        (MainScope()).launch(coroutineContext) {
            runCatching {
                GuestUserAddresses.readFromSettings()
                GuestUserAddresses
            }.onSuccess {
                this@UserProfileRepository.runCompletionBlock(completionBlock, it)
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    // Looks up shipping ids for a zip code on the remote; the isSuccessful check and the callbacks
    // follow the same pattern as the other remote calls.
    fun getShippingId(
        zipCode: String,
        completionBlock: (KmmShippingIdsResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        (MainScope()).launch(coroutineContext) {
            runCatching {
                remote.getShippingIds(zipCode)
            }.onSuccess {
                if (!it.isSuccessful) {
                    errorBlock(KmmErrorWrapperModel(it))
                } else {
                    this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                }

            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    fun updateAddress(
        id: String,
        kmmApiAddressCacheableRequest: KmmApiAddressCacheableRequest,
        completionBlock: (AddressResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        if (KmmSession.isRegisteredUser()) {
            (MainScope())
                .launch(coroutineContext) {
                    runCatching {
                        remote.updateAddress(id, kmmApiAddressCacheableRequest.toApiRequest())
                    }.onSuccess {
                        if (!it.isSuccessful) {
                            errorBlock(KmmErrorWrapperModel(it))
                        } else {
                            // The session list is refreshed by a separate getAddresses call that
                            // is not awaited, so the completion may run before KmmSession holds
                            // the edited address.
                            updateKmmSessionAddresses()
                            this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                        }

                    }.onFailure {
                        runErrorBlock(errorBlock, it)
                    }
                }
        } else {
            (MainScope())
                .launch(coroutineContext) {
                    runCatching {
                        GuestUserAddresses.readFromSettings()
                        // Ids are compared as strings, so an address whose stored id is 7 matches
                        // the argument "7".
                        val address = GuestUserAddresses.data?.firstOrNull {
                            it.id.toString() == id.toString()
                        }
                        // Only the listed fields are copied; names, phone, country and area codes
                        // keep their stored values.
                        address?.let { apiAddress ->
                            apiAddress.street = kmmApiAddressCacheableRequest.street
                            apiAddress.streetNo = kmmApiAddressCacheableRequest.streetNo
                            apiAddress.city = kmmApiAddressCacheableRequest.city
                            apiAddress.state = kmmApiAddressCacheableRequest.state
                            apiAddress.zipCode = kmmApiAddressCacheableRequest.zipCode
                            apiAddress.doorBell = kmmApiAddressCacheableRequest.doorBell
                            apiAddress.isDefault = kmmApiAddressCacheableRequest.isDefault
                            apiAddress.floor = kmmApiAddressCacheableRequest.floor
                            apiAddress.deliveryComments = kmmApiAddressCacheableRequest.deliveryComments
                        }
                        // Settings are saved and success is reported even when no address matched;
                        // in that case the response data is null.
                        GuestUserAddresses.saveToSettings()
                        updateKmmSessionAddresses()
                        ApiAddressResponse().apply {
                            data = address
                            success = true
                        }
                    }.onSuccess {
                        this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                    }.onFailure {
                        runErrorBlock(errorBlock, it)
                    }
                }
        }
    }

    // Sends the profile update and forwards the reply unchanged; no session fields are changed
    // here.
    fun updateProfile(
        request: KmmApiUpdateUserProfileRequest,
        completionBlock: (KmmUserProfileResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        (MainScope()).launch(coroutineContext) {
            runCatching {
                remote.updateProfile(request)
            }.onSuccess {
                if (!it.isSuccessful) {
                    errorBlock(KmmErrorWrapperModel(it))
                } else {
                    this@UserProfileRepository.runCompletionBlock(completionBlock, it)
                }

            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    // Moves a locally saved default address to the account, otherwise checks the remote addresses
    private fun addSavedAddresses(
        profileResponse: KmmUserProfileResponse,
        profileCompletionBlock: (KmmUserProfileResponse) -> Unit
    ) {
        // Each branch, on success or on error, ends by calling the profile callback once with
        // hasAddresses set, so getProfile always completes with a profile even when the address
        // steps fail.
        getSavedAddresses(completionBlock = { localAddressResponse ->
            val defaultAddress = localAddressResponse.getDefaultAddress()
            if (defaultAddress == null) {
                // No local default exists, so the remote list decides hasAddresses; a remote
                // default candidate that is not flagged isDefault is sent back through
                // updateAddress, and its result is ignored.
                getAddresses(completionBlock = { addressResponse ->
                    val remoteDefaultAddress = addressResponse.getDefaultAddress()
                    if (remoteDefaultAddress != null && remoteDefaultAddress.isDefault != true) {
                        val request = remoteDefaultAddress.convertToCacheableRequest()
                        updateAddress(remoteDefaultAddress.id!!, request, completionBlock = {

                        }, errorBlock = {

                        })
                    }
                    profileResponse.hasAddresses = remoteDefaultAddress != null
                    profileCompletionBlock(profileResponse)
                }, errorBlock = {
                    profileResponse.hasAddresses = false
                    profileCompletionBlock(profileResponse)
                })
            } else {
                // The request is built from the locally saved default plus the profile's name and
                // phone, so the address posted to the account carries the user's own contact
                // details.
                val request = KmmApiAddressCacheableRequest()
                request.firstName = profileResponse.firstName
                request.lastName = profileResponse.lastName
                request.deliveryComments = defaultAddress.deliveryComments
                request.doorBell = defaultAddress.doorBell
                request.floor = defaultAddress.floor
                request.phone = profileResponse.phoneForAddress
                request.isDefault = true
                request.areaCode = defaultAddress.areaCode
                // Falls back to "GR" when the saved address has no country code.
                request.countryCode = defaultAddress.countryCode ?: "GR"
                request.street = defaultAddress.street
                // A blank or missing street number is not copied, which leaves the request's own
                // default in place.
                if (!defaultAddress.streetNo.isNullOrBlank()) {
                    request.streetNo = defaultAddress.streetNo
                }
                request.city = defaultAddress.city
                request.state = defaultAddress.state
                request.zipCode = defaultAddress.zipCode
                createAddress(request, completionBlock = {
                    profileResponse.hasAddresses = true
                    profileCompletionBlock(profileResponse)
                }, errorBlock = {
                    profileResponse.hasAddresses = false
                    profileCompletionBlock(profileResponse)
                })
            }
        }, errorBlock = {
            profileResponse.hasAddresses = false
            profileCompletionBlock(profileResponse)
        })
    }

    // Fire-and-forget refresh of the session address list; errors are ignored, and for guests
    // getAddresses answers from local settings.
    private fun updateKmmSessionAddresses() {
        getAddresses(completionBlock = {
            KmmSession.setAddresses(it.addressList)
        }, errorBlock = {

        })
    }

    companion object {
        /**
         * Lives in the companion object, so every repository instance locks the same mutex when
         * editing favorites.
         */
        private val favoritesMutex = Mutex()

        @JvmStatic
        fun create(): UserProfileRepository {
            return UserProfileRepository(
                Dispatchers.IO,
                if (!AppServices.getEnvironment().isMock()) UserProfileRemoteImpl() else UserProfileRemoteMock()
            )
        }
    }

}
