/*
 * Checks under Robolectric that BillingInitializer reads the billing client version from the app's
 * manifest meta-data. It also checks that enabling it with crash reporting on records no crash
 * against it.
 */
package app.billing

import android.os.Bundle
import com.facebook.FacebookSdk
import crash.CrashReporter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingInitializerTest {

    @Test
    fun billingLoggingStartsFromTheManifestMetaData() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK's background calls to its own servers are not run here.
        FacebookSdk.setExecutor { }
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        FacebookSdk.sdkInitialize(app)
        // With no billing library version in the meta-data, isBillingClientV2 is false.
        assertFalse(BillingInitializer.isBillingClientV2())

        // The meta-data that the Play Billing library's manifest brings into the app's.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("com.google.android.play.billingclient.version", "6.0.1") }
        // The meta-data is read again on this call, since the answer now changes after the first
        // call.
        assertTrue(BillingInitializer.isBillingClientV2())

        CrashReporter.enable()
        BillingInitializer.enable()
        // Any exception during enable that crash reporting catches would be recorded against
        // BillingInitializer.
        assertFalse(CrashReporter.isCrashing(BillingInitializer::class.java))
    }
}
