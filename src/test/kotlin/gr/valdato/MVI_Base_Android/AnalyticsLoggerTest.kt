package gr.valdato.MVI_Base_Android

import android.Manifest
import android.os.Bundle
import android.os.Looper
import app.core2.AppServices
import com.google.android.gms.measurement.api.AppMeasurementSdk
import consent.CategoryType
import consent.ConsentPolicy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnalyticsLoggerTest {

    @Test
    fun anEventReachesFirebaseAnalyticsWithItsParameters() {
        val app = RuntimeEnvironment.getApplication()
        // Android grants the manifest's install-time permissions; under Robolectric the test does.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        val policy = ConsentPolicy.load()
        policy.categories.first { it.type == CategoryType.performance }.enabled = true
        ConsentPolicy.save(policy)
        val logged = LinkedBlockingQueue<Pair<String, Bundle>>()
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener { origin, name, params, _ ->
            if (origin == "app") logged.add(name to params)
        }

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
