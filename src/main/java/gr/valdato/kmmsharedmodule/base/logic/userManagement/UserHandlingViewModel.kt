/*
 * Drives session start-up and post-sign-in data loading, and exposes progress as a
 * UserHandlingState that is pushed to a weakly held delegate on every assignment. Repository
 * success callbacks advance the state, and most failure callbacks are empty, so a failed fetch
 * leaves the state unchanged. Because several requests run at once without waiting for each other,
 * the last callback to finish decides the final state.
 */
package gr.valdato.kmmsharedmodule.base.logic.userManagement

import core.BaseViewModel
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAnonymousLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.valdato.kmmsharedmodule.base.logic.session.KmmUserMode
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UserHandlingViewModel(
    override var delegate: WeakReference<IUserHandlingViewModel>?,
    private var repository: KmmLoginRegisterRepository = KmmLoginRegisterRepository(),
    private var userRepository: UserProfileRepository = UserProfileRepository(),
    private val lucentRepository: LucentRepository = LucentRepository()
) : BaseViewModel<IUserHandlingViewModel>(), UserHandlingIntents {
    var state: UserHandlingState = UserHandlingState.InitialState
        set(value) {
            field = value
            this.delegate?.get()?.updateUserHandlingState(value)
        }

    /**
     * Starts the favorites and address requests without waiting for either; whichever succeeds
     * later leaves its state in place.
     */
    private fun getLoginServices() {
        userRepository.getFavorites({
            state = UserHandlingState.UserFavoritesState
        }, {})

        userRepository.getAddresses({ data ->
            MainScope().launch(Dispatchers.Main) {
                Mutex().withLock {
                    // A null address list is stored as an empty list, so the session always
                    // receives a list.
                    KmmSession.setAddresses(ArrayList(data.addressList ?: emptyList()))
                    state = UserHandlingState.UserAddressesState
                }
            }
        }, {})
    }

    override fun init(request: KmmApiAnonymousLoginRequest) {
        // A user who is not NEW skips the login call and is marked as initiated at once.
        if (KmmSession.getUserMode() == KmmUserMode.NEW) {
            repository.anonymousLogin(request, {
                state = UserHandlingState.UserInitiatedState
            }, { error ->
                state = UserHandlingState.ErrorState(error)
            })
        } else state = UserHandlingState.UserInitiatedState
        // Runs on both branches, so if it succeeds after the login, LucentState replaces
        // UserInitiatedState.
        lucentRepository.getLucentData({
            state = UserHandlingState.LucentState
        }, {
        })

    }
    override fun onGoogleSignIn() {
        getLoginServices()
    }

    override fun onNonGoogleSignIn() {
        // Guest users get UnsuccessfulLoginState and nothing is fetched; other users load data in
        // the same way as after Google sign-in.
        if(KmmSession.isGuestUser()) state = UserHandlingState.UnsuccessfulLoginState
        else getLoginServices()
    }
}
