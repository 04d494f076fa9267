/*
 * Starts in-app purchase logging once enable has been called, choosing between two loggers from
 * the app's manifest meta-data and a feature flag. enable sets the shared initialized flag and
 * then runs initialize, which does nothing while that flag is false, so calls to initialize made
 * before enable are no-ops. Each entry point returns early while CrashReporter.isCrashing reports
 * true and passes unexpected throwables to CrashReporter.report.
 */
package app.billing

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import java.util.concurrent.atomic.AtomicBoolean
import com.facebook.FacebookSdk
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.internal.FeatureManager
import crash.CrashReporter

class BillingInitializer {

    companion object{

        private val initialized = AtomicBoolean(false)

        fun enable() {
            if (CrashReporter.isCrashing(BillingInitializer::class.java)) {
                return
            }
            try {
                // The flag must be set before initialize runs, because initialize skips all
                // logging while it is false.
                initialized.set(true)
                initialize()
            } catch (t: Throwable) {
                CrashReporter.report(t, BillingInitializer::class.java)
            }
        }

        fun initialize() {
            if (CrashReporter.isCrashing(BillingInitializer::class.java)) {
                return
            }
            try {
                if (initialized.get()) {
                    // InAppPurchaseAutoLogger runs only when the manifest declares billing major
                    // version 2 or higher and IapLoggingLib2 is on; every other case falls back to
                    // InAppPurchaseActivityLifecycleTracker.
                    if (isBillingClientV2() && FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
                        InAppPurchaseAutoLogger.startIapLogging(FacebookSdk.getApplicationContext())
                    } else {
                        InAppPurchaseActivityLifecycleTracker.startIapLogging()
                    }
                }
            } catch (t: Throwable) {
                CrashReporter.report(t, BillingInitializer::class.java)
            }
        }

        // Reads the Play Billing Library version from the manifest meta-data and checks its major version.
        fun isBillingClientV2(): Boolean {
            if (CrashReporter.isCrashing(this)) {
                return false
            }
            try {
                val context = FacebookSdk.getApplicationContext()
                val ai: ApplicationInfo = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                // A missing key returns false at once; if the manifest has no meta-data bundle,
                // metaData is null and the resulting exception is caught below, also giving false.
                val version = ai.metaData.getString("com.google.android.play.billingclient.version") ?: return false
                // Only the text before the first dot is used: "5.2.1" gives 5 and returns true,
                // "1.4" gives 1 and returns false, and a non-numeric major such as "x.1" throws
                // NumberFormatException, which the Exception catch absorbs.
                val parts = version.split(".", limit = 3)
                return Integer.parseInt(parts[0]) >= 2
            } catch (e: java.lang.Exception) {
            } catch (t: Throwable) {
                // Only throwables that are not Exceptions, such as Errors, reach the reporter;
                // ordinary exceptions fall through silently to the false return.
                CrashReporter.report(t, this)
            }
            return false
        }

    }
}
