/*
 * Starts the local servers and the startup provider, then gives AppServices an environment and
 * platform callbacks so repository tests can make real requests. await, awaitError and
 * loginDemoUser all go through answer. answer passes a done block and a failed block that both
 * fill one slot and release a latch. It then pumps the Robolectric main looper until the latch
 * opens or 20 seconds pass. start must run before any repository call. sessionsEnded is shared by
 * every test and is never reset.
 */
package gr.valdato.kmmsharedmodule.base.communication

import android.content.Context
import android.os.Looper
import app.core2.AlgoliaFacetKeys
import app.core2.AppServices
import app.core2.CommunicationInterface
import app.core2.DeepLinkHandler
import app.core2.Environment
import app.core2.FirebaseCommunication
import app.core2.PlatformSpecifics
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalServers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Test helper: the shared layer set up as DSQApplicationHelper.initKMM sets it up, talking to the
 * local servers (local.servers.url), and a wait for a repository's answer.
 */
object LocalServerApp {
    /**
     * Counts onSessionEnded calls. Tests read it before and after an action and compare the two
     * values, since earlier tests may already have raised it.
     */
    val sessionsEnded = AtomicInteger()

    /**
     * The order matters: the servers start first, then the provider, so the context is in place
     * before AppServices.init runs.
     */
    fun start() {
        LocalServers.ensureStarted()
        // Android starts the manifest's startup provider before the app; Robolectric leaves it to
        // the test. It hands the context to multiplatform-settings' Settings().
        Robolectric.setupContentProvider(InitializationProvider::class.java, "gr.shopflix.mobileApp.androidx-startup")
        // The mocker flag is derived from this URL; it contains no "mocker", so the flag is false.
        val appServer = "https://mobile.api.store.example/v2/"
        AppServices.init(
            Environment(
                appServer = appServer,
                appServerSecret = "Bearer API_KEY_PLACEHOLDER",
                cmsServer = "https://api.lucentcms.com/",
                cmsServerSecret = "to_be_defined",
                mocker = appServer.contains("mocker"),
                facebookBlogsEnabled = true,
                isProduction = "P".contains("P"),
                algoliaFacetKeys = AlgoliaFacetKeys(
                    "string-facet.facet-map.shippingLeadTime", "string-facet.facet-map.productLabels",
                    "search-result-data.discount", "search-result-data.features", "search-result-data.price",
                    "string-facet.facet-map.categoryLinksMobile", "integer-facet.facet-map.categoryIds",
                    "string-facet.facet-map.categoryNames", "search-result-data.vendorIds", "search-result-data.vendorName",
                    "search-result-data.images.externalUrlLarge", "search-result-data.sku", "search-result-data.listPrice",
                    "search-result-data.adultContent", "search-result-data.features", "is-active"
                )
            ),
            object : PlatformSpecifics {
                // A getter, so each read returns Robolectric's current application rather than one
                // captured at start.
                override val context: Context get() = RuntimeEnvironment.getApplication()
            },
            object : CommunicationInterface {
                override fun onSessionEnded() {
                    // The only callback here with a side effect; the others do nothing or only
                    // return platform details.
                    sessionsEnded.incrementAndGet()
                }
                // Each call builds new details with platform set to "android".
                override fun getPlatformDetails() = KmmApiPlatformDetails().apply { platform = "android" }
                override fun logoutAndReset() {}
            },
            object : FirebaseCommunication {
                override fun logError(eventName: String, exceptionAserts: String) {}
                override fun logEvent(name: String, params: Map<String, Any?>?) {}
            },
            object : DeepLinkHandler {
                override fun handle() {}
            }
        )
    }

    /**
     * Goes through await, so a refused login throws an AssertionError instead of returning.
     */
    fun loginDemoUser(): KmmLoginResponse = await { done, failed ->
        KmmLoginRegisterRepository().login(KmmApiLoginRequest("demo@example.com", "Demo1234", KmmApiPlatformDetails()), done, failed)
    }

    /** Runs [call] and waits for its completion block, failing with the error block's message. */
    fun <T> await(call: (done: (T) -> Unit, failed: (KmmErrorWrapperModel) -> Unit) -> Unit): T {
        val answer = answer(call)
        // Any result that is a KmmErrorWrapperModel is taken as the error block's answer, so T
        // must not itself be that type.
        if (answer is KmmErrorWrapperModel) throw AssertionError("error ${answer.getMainErrorCode()}: ${answer.getErrorMessage()} ${answer.platformError ?: ""}")
        // The cast is unchecked; a wrong T fails only where the caller first uses the value.
        @Suppress("UNCHECKED_CAST")
        return answer as T
    }

    /** Runs [call] and waits for its error block. */
    fun <T> awaitError(call: (done: (T) -> Unit, failed: (KmmErrorWrapperModel) -> Unit) -> Unit): KmmErrorWrapperModel =
        answer(call) as? KmmErrorWrapperModel ?: throw AssertionError("expected an error")

    /** The main looper is run while waiting, since parts of the repositories hand work to it. */
    private fun <T> answer(call: (done: (T) -> Unit, failed: (KmmErrorWrapperModel) -> Unit) -> Unit): Any? {
        val result = AtomicReference<Any?>()
        val latch = CountDownLatch(1)
        // Both blocks write the same slot, and whichever runs first releases the latch.
        call({ result.set(it); latch.countDown() }, { result.set(it); latch.countDown() })
        val deadline = System.currentTimeMillis() + 20_000
        // Waits in 10 ms slices and idles the main looper between them. An answer that arrives
        // after 3 s takes roughly 300 rounds.
        while (!latch.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle()
            // The deadline is checked only after an idle, so a call that never answers fails with
            // "no answer" shortly after 20000 ms.
            if (System.currentTimeMillis() > deadline) throw AssertionError("no answer")
        }
        // This is null when the done block was called with null.
        return result.get()
    }
}
