/*
 * Registers the environment and the platform callbacks with AppServices, then runs the
 * notification-token and anonymous-login sequence. fetchNotificationToken requests a Firebase
 * messaging token. onTokenTaskComplete stores that token in KmmSession, or a random UUID after
 * three failed retries, and calls loginAsAnonymous, which posts LoginSuccessEvent on the main
 * thread whatever the outcome. tokenRetryCount is the state shared across these calls, and
 * loginAsAnonymous sets it back to zero. logoutAndReset clears the user and the session, deletes
 * the old token and restarts the same chain once the deletion completes.
 */
package gr.valdato.MVI_Base_Android

import android.os.Handler
import android.os.Looper

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import events.LoginSuccessEvent

import app.core2.AlgoliaFacetKeys
import app.core2.AppServices
import app.core2.CommunicationInterface
import app.core2.Environment

import gr.valdato.MVI_Base_Android.helpers.LoginRegisterHelper
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAnonymousLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class DSQApplicationHelper {

    /**
     * Counts the token retries already scheduled. onTokenTaskComplete caps it at three, and it is
     * cleared whenever an anonymous login starts.
     */
    private var tokenRetryCount = 0

    /**
     * Builds the environment and four platform callbacks, then hands them all to AppServices.init
     * in a single call.
     */
    fun initKMM() {
        val environment = Environment(
            appServer = "https://mobile.api.store.example/v2/",
            appServerSecret = "Bearer API_KEY_PLACEHOLDER",
            cmsServer = "https://api.lucentcms.com/",
            cmsServerSecret = "to_be_defined",
            mocker = "https://mobile.api.store.example/v2/".contains("mocker"),
            facebookBlogsEnabled = true,
            isProduction = "P".contains("P"),
            algoliaFacetKeys = AlgoliaFacetKeys(
                shippingLeadTime = "string-facet.facet-map.shippingLeadTime",
                productLabels = "string-facet.facet-map.productLabels",
                discount = "search-result-data.discount",
                material = "search-result-data.features",
                price = "search-result-data.price",
                genders = "string-facet.facet-map.categoryLinksMobile",
                catId = "integer-facet.facet-map.categoryIds",
                categoryNames = "string-facet.facet-map.categoryNames",
                vendorIds = "search-result-data.vendorIds",
                vendorName = "search-result-data.vendorName",
                image = "search-result-data.images.externalUrlLarge",
                sku = "search-result-data.sku",
                listPrice = "search-result-data.listPrice",
                adultContent = "search-result-data.adultContent",
                colors = "search-result-data.features",
                isActive = "is-active"
            )
        )

        // Callbacks handed to AppServices. fetchNotificationToken inside them resolves to this
        // helper instance, so they share its retry counter.
        val ikmmCommunication = object : CommunicationInterface {
            override fun logoutAndReset() {
                MainScope().launch (
                    Dispatchers.Main.immediate
                ) {
                    // Token deletion starts first so that its completion listener, registered at
                    // the end, can fetch a fresh token and restart anonymous login.
                    val deleteTokenTask = FirebaseMessaging.getInstance().deleteToken()
                    UserSingleton.reset()
                    // Dispatchers.Main, unlike the immediate dispatcher outside, queues
                    // KmmSession.logout for a later main-loop turn, so it runs after the user data
                    // below is deleted.
                    MainScope().launch (
                        Dispatchers.Main
                    ) {
                        KmmSession.logout()
                    }
                    SharedPreferencesUtil.deleteUserData(DSQApplication.appContext, false)
                    deleteTokenTask.addOnCompleteListener {
                        fetchNotificationToken()
                    }
                }
            }

            override fun onSessionEnded() {
                logoutAndReset()
            }

            override fun getPlatformDetails(): KmmApiPlatformDetails {
                return LoginRegisterHelper().getDeviceData()
            }
        }

        val analyticsLogger = AnalyticsLogger()
        val contextProvider = ContextProvider()
        val deeplinkHandler = DeepLinkHandler()

        AppServices.init(
            environment,
            contextProvider,
            ikmmCommunication,
            analyticsLogger,
            deeplinkHandler
        )
    }

    /**
     * Resetting here gives a later token failure a fresh set of three retries.
     */
    fun loginAsAnonymous() {
        tokenRetryCount = 0
        val repository = KmmLoginRegisterRepository()
        repository.anonymousLogin(
            request = KmmApiAnonymousLoginRequest(
                platformDetails = LoginRegisterHelper().getDeviceData()
            ),
            completionBlock = { response ->
                onLoginSuccess(response)
            },
            errorBlock = { error ->
                onLoginError(error)
            }
        )
    }

    /**
     * The response is not read; this only posts LoginSuccessEvent on the main thread.
     */
    private fun onLoginSuccess(
        response: KmmLoginResponse
    ) {
        MainScope().launch (Dispatchers.Main.immediate) {
            EventBus.getDefault().post(LoginSuccessEvent())
        }
    }

    /**
     * Posts the same LoginSuccessEvent as the success path, so subscribers continue whether or not
     * the anonymous login worked. The error is not read.
     */
    private fun onLoginError(
        error: KmmErrorWrapperModel
    ) {
        MainScope().launch (Dispatchers.Main.immediate) {
            EventBus.getDefault().post(LoginSuccessEvent())
        }
    }


    fun fetchNotificationToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            onTokenTaskComplete(task)
        }
    }

    /**
     * Worked trace with every fetch failing: counts 0, 1 and 2 each schedule a retry one second
     * later. The fourth failure, at count 3, falls back to a random UUID token and logs in anyway.
     */
    private fun onTokenTaskComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Timber.d("NotificationToken: Failed")
            if (tokenRetryCount < 3) {
                tokenRetryCount++
                Handler(Looper.getMainLooper()).postDelayed({
                    retryFetchToken()
                }, 1000)
            } else {
                // Fall back to a random token so the anonymous login can still proceed
                KmmSession.notificationToken = UUID.randomUUID()?.toString()
                loginAsAnonymous()
            }
            return
        }

        val token = task.result
        // A successful task whose token is null or empty stores nothing, schedules no retry and
        // starts no login.
        if (!token.isNullOrEmpty()) {
            Timber.d("NotificationToken: $token")
            KmmSession.notificationToken = token
            loginAsAnonymous()
        }
    }

    private fun retryFetchToken() {
        fetchNotificationToken()
    }
}
