/*
 * Handles login, social and anonymous login, registration, token refresh, logout and account
 * deletion against a remote that is picked by the mock flag. It reports each outcome through
 * caller-supplied completion and error callbacks and analytics events. Every public call launches
 * a coroutine on a new MainScope with the repository's context and wraps the remote call in
 * runCatching. Successful logins write tokens to KmmSession under the companion's shared
 * sessionMutex, mark the user type, notify the caller, and then refresh cart, favorites and
 * addresses. Logout and delete clear locally cached user data, and both also treat a
 * NoContentThrowable as success.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister

import app.core2.AppServices
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAnonymousLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRefreshTokenRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRegisterRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiSocialLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmGoogleTokenRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.LoginProviderType
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmGoogleTokenResponse
import gr.valdato.kmmsharedmodule.base.communication.customModels.NoContentThrowable
import gr.valdato.kmmsharedmodule.base.communication.customModels.toEventMap
import gr.valdato.kmmsharedmodule.base.communication.domainModels.CompareProductsCache
import gr.valdato.kmmsharedmodule.base.communication.domainModels.GuestUserAddresses
import gr.valdato.kmmsharedmodule.base.communication.domainModels.GuestUserCart
import gr.valdato.kmmsharedmodule.base.communication.domainModels.OrdersCountModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.OrdersSaveModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmRefreshResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRemoteImpl
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRemoteMock
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRemoteImpl
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRemoteMock
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.algoliaSearch.AlgoliaSearchHistoryModel
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Instances are usually built through create(). The primary constructor lets a different coroutine
 * context or remote be injected, for example in tests.
 */
class KmmLoginRegisterRepository(
    private var coroutineContextOverride: CoroutineContext = Dispatchers.Default,
    private val remote: LoginRegisterRemote = if (!AppServices.environment.isMockEnabled) LoginRegisterRemoteImpl() else LoginRegisterRemoteMock(),
) : KmmBaseRepository() {
    /**
     * Overrides the base repository's context with the injected one. The public calls launch on
     * it, and updateUserData passes it on to the product and profile repositories it creates.
     */
    override var coroutineContext: CoroutineContext = coroutineContextOverride

    /**
     * Logs which sign-in option the user picked. Apple, Google and Shopflix each send their own
     * "<provider>_login_selection" event with no parameters, and Facebook sends nothing.
     */
    private fun handleLoginSelection(provider: LoginProviderType) {
        when (provider) {
            LoginProviderType.Apple -> {
                AppServices.firebaseCommunication?.logEvent("apple_login_selection", null)
            }
            LoginProviderType.Facebook -> {
                // Nothing is logged for Facebook
            }
            LoginProviderType.Google -> {
                AppServices.firebaseCommunication?.logEvent("google_login_selection", null)
            }
            LoginProviderType.Shopflix -> {
                AppServices.firebaseCommunication?.logEvent("shopflix_login_selection", null)
            }
        }
    }

    /**
     * Despite the name, this is called after failed login attempts. It logs
     * "<provider>_login_fail" for Apple, Google and Shopflix and nothing for Facebook.
     */
    private fun handleLogoutFailure(provider: LoginProviderType) {
        when (provider) {
            LoginProviderType.Apple -> {
                AppServices.firebaseCommunication?.logEvent("apple_login_fail", null)
            }
            LoginProviderType.Facebook -> {
                // Nothing is logged for Facebook
            }
            LoginProviderType.Google -> {
                AppServices.firebaseCommunication?.logEvent("google_login_fail", null)
            }
            LoginProviderType.Shopflix -> {
                AppServices.firebaseCommunication?.logEvent("shopflix_login_fail", null)
            }
        }
    }

    /**
     * Runs in its own IO coroutine, so the caller returns before the caches are cleared. logout
     * and delete therefore may call their completion block while the reset is still running.
     */
    private fun resetUserData() {
        MainScope().launch(Dispatchers.IO) {
            Mutex().withLock {
                // Clear other saved data
                CompareProductsCache.resetData()
                GuestUserAddresses.resetData()
                GuestUserCart.resetData()
                UserFavorites.resetData()
                AlgoliaSearchHistoryModel.resetData()
                OrdersSaveModel.resetData()
                OrdersCountModel.resetData()
            }
        }
    }

    /**
     * Deletes the account on the server, then clears local user caches. The session tokens are not
     * touched here.
     */
    fun delete(
        completionBlock: (KmmBaseResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching { remote.deleteUser() }
                .onSuccess {
                    // Local data is cleared only once the server call has returned. If the
                    // deletion fails, the local caches stay intact.
                    resetUserData()
                    runCompletionBlock(completionBlock, it)
                }
                .onFailure {
                    // A NoContentThrowable means the server answered without a body. That is
                    // treated as a successful deletion, so the caller gets a synthetic
                    // KmmApiEmptyResponse marked success instead of an error.
                    if (it is NoContentThrowable) {
                        resetUserData()
                        val response = KmmApiEmptyResponse().apply {
                            success = true
                        }
                        // This overload also receives errorBlock, unlike the success branch above.
                        runCompletionBlock(completionBlock, errorBlock, response)
                    } else {
                        runErrorBlock(errorBlock, it)
                    }
                }
        }
    }

    /**
     * Shared by login and socialLogin after the remote reports success. The work runs in a
     * separate IO coroutine, so this function returns before the session is updated or the
     * callback fires.
     */
    suspend fun handleLogin(
        provider: LoginProviderType?,
        loginResponse: KmmApiLoginResponse,
        completionBlock: (KmmLoginResponse) -> Unit,
    ) {
        MainScope().launch(Dispatchers.IO) {
            // The companion-level sessionMutex is shared with anonymousLogin and refreshToken
            // across all instances, so token writes from those paths do not interleave. A null
            // data block stores nulls in all three fields.
            sessionMutex.withLock {
                // Save access token and refresh token to current session
                KmmSession.accessToken = loginResponse.data?.token
                KmmSession.refreshToken = loginResponse.data?.refreshToken
                KmmSession.userId = loginResponse.data?.id
            }

            // Mark the session's user type based on the login provider
            when (provider) {
                // Only three providers change the session's user type. For Facebook or a null
                // provider, whatever type the session already had is kept.
                LoginProviderType.Apple -> {
                    KmmSession.setUserAsApple()
                }
                LoginProviderType.Facebook -> {
                    // Nothing to set for Facebook
                }
                LoginProviderType.Google -> {
                    KmmSession.setUserAsGoogle()
                }
                LoginProviderType.Shopflix -> {
                    KmmSession.setUserAsRegistered()
                }
                // Null happens when a social login request carries no providerType.
                null -> {
                }
            }
            // The "login" event is sent for every provider, including Facebook. When provider is
            // null it is sent with null parameters. Example: a Google social login gives
            // google_login_selection first, then setUserAsGoogle, then this event with Google's
            // event map.
            AppServices.firebaseCommunication?.logEvent(
                "login",
                provider?.toEventMap()
            )

            // The caller is notified before updateUserData starts the cart, favorites and address
            // refreshes. Code in the callback cannot rely on those being finished.
            runCompletionBlock(completionBlock, loginResponse)
            // Runs only after a successful login, never after anonymous login or refresh.
            updateUserData()
        }
    }

    /**
     * Refreshes server-side user data after login. It builds fresh product and profile
     * repositories on this repository's context, with the same mock switch as the login remote.
     */
    private fun updateUserData() {
        val productRepository = ProductRepository(
            coroutineContext,
            if (!AppServices.environment.isMockEnabled) ProductRemoteImpl() else ProductRemoteMock()
        )
        // The cart refresh result is ignored. Its effect on stored state, if any, comes from
        // ProductRepository itself.
        productRepository.updateCart(){
            // Do nothing
        }

        val userRepository = UserProfileRepository(
            coroutineContext,
            if (!AppServices.environment.isMockEnabled) UserProfileRemoteImpl() else UserProfileRemoteMock()
        )
        // Local favorites are cleared before getFavorites is requested, so favorites saved while a
        // guest are not merged into the logged-in list.
        MainScope().launch(Dispatchers.IO) {
            Mutex().withLock {
                // Clear other saved data that are relate only to guests
                UserFavorites.resetData()
            }

            // Request user information from server
            // Save the addresses to session
            userRepository.getFavorites(
                completionBlock = {
                    // Do nothing
                },
                errorBlock = {
                    //Do Nothing
                },
            )

            // Only the address response is copied into KmmSession, as a new ArrayList. A null
            // addressList becomes an empty list, and errors are ignored, which leaves the previous
            // addresses in place.
            userRepository.getAddresses(
                completionBlock = {
                    MainScope().launch(Dispatchers.IO) {
                        Mutex().withLock {
                            KmmSession.setAddresses(
                                ArrayList(
                                    it.addressList.orEmpty()
                                )
                            )
                        }
                    }
                },
                errorBlock = {
                    // Do Nothing
                },
            )
        }
    }

    /**
     * Logs in with Shopflix credentials. A reply that is not successful is handed straight to
     * errorBlock, and the failure event is logged after the caller has been notified.
     */
    fun login(
        request: KmmApiLoginRequest,
        completionBlock: (KmmLoginResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Log the login selection
        handleLoginSelection(LoginProviderType.Shopflix)

        // The selection event above is logged before the request starts, so it is recorded even
        // when the request then fails.
        MainScope().launch(coroutineContext) {
            runCatching { remote.login(request) }
                .onSuccess {
                    // An HTTP reply can still carry a failed result. isSuccessful decides whether
                    // tokens are stored or the reply is wrapped as a KmmErrorWrapperModel.
                    if (it.isSuccessful()) {
                        handleLogin(
                            provider = LoginProviderType.Shopflix,
                            loginResponse = it,
                            completionBlock = completionBlock,
                        )
                    } else {
                        // Unlike the thrown-error path, this calls errorBlock directly instead of
                        // going through runErrorBlock.
                        errorBlock(KmmErrorWrapperModel(communicationResponse = it))
                        handleLogoutFailure(LoginProviderType.Shopflix)

                    }
                }
                .onFailure {
                    runErrorBlock(errorBlock, it)
                    handleLogoutFailure(LoginProviderType.Shopflix)
                }
        }
    }

    /**
     * Exchanges a Google token request for tokens and returns them to the caller unchanged.
     * Nothing is written to KmmSession, and the selection and failure events use the Shopflix
     * names.
     */
    fun obtainAccessToken(
        request: KmmGoogleTokenRequest,
        completionBlock: (KmmGoogleTokenResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit,
    ) {
        handleLoginSelection(LoginProviderType.Shopflix)
        MainScope().launch(coroutineContext) {
            runCatching { remote.obtainAccessToken(request) }
                .onSuccess {
                    // The reply is passed on as is, with no isSuccessful check, so a failed result
                    // that parses still reaches completionBlock.
                    completionBlock(it)
                }
                .onFailure {
                    runErrorBlock(errorBlock, it)
                    handleLogoutFailure(LoginProviderType.Shopflix)
                }
        }
    }

    /**
     * Creates an account but does not log the user in. No tokens are stored and no user type is
     * set, so the caller must log in separately.
     */
    fun register(
        request: KmmApiRegisterRequest,
        completionBlock: (KmmLoginResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Register - Submit
        AppServices.firebaseCommunication?.logEvent("registration_register_submit", null)

        MainScope().launch(coroutineContext) {
            runCatching { remote.register(request) }
                .onSuccess {
                    // On success the "sign_up" event is logged and then the caller is notified.
                    // Either failure path logs "registration_register_submit_fail".
                    if (it.isSuccessful()) {
                        // Register - Finish. Register
                        AppServices.firebaseCommunication?.logEvent("sign_up", null)

                        runCompletionBlock(completionBlock, it)
                    } else {
                        errorBlock(KmmErrorWrapperModel(communicationResponse = it))
                        AppServices.firebaseCommunication?.logEvent("registration_register_submit_fail", null)
                    }

                }
                .onFailure {
                    runErrorBlock(errorBlock, it)
                    AppServices.firebaseCommunication?.logEvent("registration_register_submit_fail", null)
                }
        }

    }

    /**
     * Same flow as login, but the provider comes from the request. If providerType is null, no
     * selection or failure event is sent and handleLogin leaves the user type unchanged.
     */
    fun socialLogin(
        request: KmmApiSocialLoginRequest,
        completionBlock: (KmmLoginResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Log the login selection
        request.providerType?.let { handleLoginSelection(it) }

        MainScope().launch(coroutineContext) {
            runCatching { remote.socialLogin(request) }
                .onSuccess {
                    if (it.isSuccessful()) {
                        // Passing the request's provider lets handleLogin set the matching user
                        // type. For example, Apple leads to setUserAsApple and Shopflix to
                        // setUserAsRegistered.
                        handleLogin(
                            provider = request.providerType,
                            loginResponse = it,
                            completionBlock = completionBlock,
                        )
                    } else {
                        errorBlock(KmmErrorWrapperModel(communicationResponse = it))
                        // The failure event is logged after the caller's errorBlock has already
                        // run.
                        request.providerType?.let { handleLogoutFailure(it) }
                    }
                }
                .onFailure {
                    runErrorBlock(errorBlock, it)
                    request.providerType?.let { handleLogoutFailure(it) }

                }
        }
    }

    /**
     * Gets guest tokens. Access and refresh tokens are stored and the session is marked guest, but
     * userId is left as it was and no user data refresh follows.
     */
    fun anonymousLogin(
        request: KmmApiAnonymousLoginRequest,
        completionBlock: (KmmLoginResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching { remote.anonymousLogin(request) }
                .onSuccess {
                    if (it.isSuccessful()) {
                        // This is a second coroutine, so completionBlock runs on Dispatchers.IO
                        // after the tokens are saved, not on the launching context.
                        MainScope().launch(Dispatchers.IO) {
                            sessionMutex.withLock {
                                // Save access token and refresh token to current session
                                KmmSession.accessToken = it.data?.token
                                KmmSession.refreshToken = it.data?.refreshToken

                                // Mark session as anonymous
                                KmmSession.setUserAsGuest()
                            }
                            // This call is outside the lock, so the callback does not hold
                            // sessionMutex.
                            runCompletionBlock(completionBlock, it)
                        }
                    } else {
                        errorBlock(KmmErrorWrapperModel(communicationResponse = it))
                    }
                }
                .onFailure {
                    runErrorBlock(errorBlock, it)
                }
        }
    }

    /**
     * Renews the session after the access token expires. Only the access token is replaced, so the
     * stored refresh token is kept for the next renewal.
     */
    fun refreshToken(
        request: KmmApiRefreshTokenRequest,
        completionBlock: (KmmRefreshResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching { remote.refreshToken(request) }
                .onSuccess {
                    if (it.isSuccessful()) {
                        // As with anonymousLogin, the token write happens under the shared
                        // sessionMutex before completionBlock runs on Dispatchers.IO.
                        MainScope().launch(Dispatchers.IO) {
                            sessionMutex.withLock {
                                // Save access token to current session
                                KmmSession.accessToken = it.data?.token
                            }
                            runCompletionBlock(completionBlock, it)
                        }
                    } else {
                        errorBlock(KmmErrorWrapperModel(communicationResponse = it))
                    }
                }
                .onFailure {
                    runErrorBlock(errorBlock, it)
                }
        }
    }

    /**
     * Mirrors delete: a normal reply or a NoContentThrowable both count as a logout, clear the
     * local caches and notify completionBlock. Any other failure leaves local data intact.
     */
    fun logout(
        completionBlock: (KmmBaseResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            runCatching { remote.logout() }
                .onSuccess {
                    resetUserData()
                    runCompletionBlock(completionBlock, it)
                }
                .onFailure {
                    // A response with no body is turned into a KmmApiEmptyResponse with success
                    // set to true, so callers always receive a response object.
                    if (it is NoContentThrowable) {
                        resetUserData()
                        val response = KmmApiEmptyResponse().apply {
                            success = true
                        }
                        runCompletionBlock(completionBlock, errorBlock, response)
                    } else {
                        runErrorBlock(errorBlock, it)
                    }
                }
        }
    }

    /**
     * The companion holds state shared by every instance, so separately created repositories still
     * lock the same session mutex.
     */
    companion object {
        /**
         * Guards the writes to KmmSession's token fields in handleLogin, anonymousLogin and
         * refreshToken.
         */
        private val sessionMutex = Mutex()

        /**
         * Marked JvmStatic so callers on the JVM can call it as a static method. It uses
         * Dispatchers.Default and the same mock switch as the constructor defaults.
         */
        @JvmStatic
        fun create(): KmmLoginRegisterRepository {
            return KmmLoginRegisterRepository(
                Dispatchers.Default,
                if (!AppServices.environment.isMockEnabled) LoginRegisterRemoteImpl() else LoginRegisterRemoteMock()
            )
        }
    }
}
