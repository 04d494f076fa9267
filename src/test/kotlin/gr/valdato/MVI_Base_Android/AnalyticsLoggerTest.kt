package gr.valdato.MVI_Base_Android

import android.Manifest
import android.os.Bundle
import android.os.Looper
import app.core2.AppServices
import com.google.android.gms.measurement.api.AppMeasurementSdk
import consent.ConsentPolicy
import delegates.ConsentDelegate
import gr.valdato.MVI_Base_Android.cookiesconsent.CookiesConsentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnalyticsLoggerTest {

    @Test
    fun anEventReachesFirebaseAnalyticsWithItsParameters() {
        val app = RuntimeEnvironment.getApplication()
        // Android grants the manifest's install-time permissions; under Robolectric the test does.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        // Consent given as the consent screen gives it, which switches collection back on where an
        // earlier test's splash declined it for the process.
        CookiesConsentManager.getInstance().init(WeakReference(app), DSQApplication.getFirebaseAnalytics(), object : ConsentDelegate {
            override fun onConsentChanged(policy: ConsentPolicy) {}
        })
        CookiesConsentManager.getInstance().acceptConsent(true, WeakReference(null))
        val logged = LinkedBlockingQueue<Pair<String, Bundle>>()
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener { origin, name, params, _ ->
            if (origin == "app") logged.add(name to params)
        }

        // Measurement is made once per process: where an earlier test made it without the permissions,
        // it checks them again after a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The shared module's analytics calls go through the logger the application hands it.
        AppServices.firebaseCommunication!!.logEvent("view_item_list", mapOf("item_list_name" to "Phones", "value" to 12.5))

        val deadline = System.currentTimeMillis() + 10_000
        var event: Pair<String, Bundle>? = null
        while (event == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            event = logged.poll(50, TimeUnit.MILLISECONDS)
        }
        assertEquals("view_item_list", event!!.first)
        assertEquals("Phones", event.second.getString("item_list_name"))
        assertEquals(12.5, event.second.getDouble("value"), 0.0)
    }
}
