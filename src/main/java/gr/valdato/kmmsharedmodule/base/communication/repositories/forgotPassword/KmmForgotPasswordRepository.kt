/*
 * Runs three password operations (forgot, recover, change) against a ForgotPasswordRemote, each in
 * its own coroutine. Each method wraps the remote call in runCatching and then splits the outcome
 * three ways. A response with isSuccessful goes to the completion callback, a rejected response
 * goes to errorBlock inside a KmmErrorWrapperModel, and a thrown exception goes to runErrorBlock.
 * Only recoverPassword chains further work, handing its response to the login repository and then
 * the profile repository.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.forgotPassword

import app.core2.AppServices
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiChangePasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiForgotPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRecoverPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.LoginProviderType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Both parameters have defaults, so callers can supply a different dispatcher or remote; create()
 * passes the same default values explicitly.
 */
class KmmForgotPasswordRepository(private var coroutineContextOverride: CoroutineContext = Dispatchers.Default,
                                  private val remote: ForgotPasswordRemote = ForgotPasswordRemoteImpl()
):
    KmmBaseRepository() {

    /**
     * Every launch below receives this context, and its dispatcher replaces the Main dispatcher of
     * MainScope, so callbacks run on Dispatchers.Default unless another context is given.
     */
    override var coroutineContext: CoroutineContext = coroutineContextOverride

    fun forgotPassword(request: KmmApiForgotPasswordRequest, completionBlock: (KmmBaseResponse) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        MainScope().launch(coroutineContext) {
            // Exceptions thrown by the remote call are captured here and surface in onFailure
            // instead of propagating out of the coroutine.
            runCatching {
                remote.forgotPassword(request = request)
            }.onSuccess {
                if (it.isSuccessful) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    // A response that arrived but is not successful bypasses runErrorBlock and is
                    // wrapped directly.
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }.onFailure { error ->
                runErrorBlock(errorBlock, error)
            }
        }
    }

    /**
     * completionBlock fires only after three steps succeed in order: recovery, login handling,
     * then the profile fetch, whose failure also reaches errorBlock.
     */
    fun recoverPassword(request: KmmApiRecoverPasswordRequest, loginRepository: KmmLoginRegisterRepository, userProfileRepository: UserProfileRepository, completionBlock: (KmmUserProfileResponse) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.recoverPassword(request = request)
            }.onSuccess {
                if (it.isSuccessful) {
                    // With ?., the event is skipped without error when firebaseCommunication is
                    // null.
                    AppServices.firebaseCommunication?.logEvent("login_forgot_password_success", null)

                    // After a successful login, fetch the user's profile
                    loginRepository.handleLogin(LoginProviderType.Shopflix, it) { loginResponse ->
                        userProfileRepository.getProfile({ profileResponse ->
                            completionBlock(profileResponse)
                        }, {
                            // Here it is the profile fetch's error model, shadowing the outer
                            // response it.
                            errorBlock(it)
                        })
                    }
                } else {
                    // As in forgotPassword and changePassword, the rejected response is
                    // passed to the error model here.
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }.onFailure { error ->
                runErrorBlock(errorBlock, error)
            }
        }
    }

    /**
     * Follows the same split as forgotPassword, but completes with a KmmEmptyResponse.
     */
    fun changePassword(request: KmmApiChangePasswordRequest, completionBlock: (KmmEmptyResponse) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        MainScope().launch(coroutineContext) {
            runCatching {
                remote.changePassword(request = request)
            }.onSuccess {
                if (it.isSuccessful) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }.onFailure { error ->
                runErrorBlock(errorBlock, error)
            }
        }
    }

    companion object {
        /**
         * Exposes create as a static method to Java callers.
         */
        @JvmStatic
        fun create() = KmmForgotPasswordRepository(Dispatchers.Default, ForgotPasswordRemoteImpl())
    }
}
