package gr.valdato.MVI_Base_Android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * The Application. Its companion keeps the application context, the logger and the current
 * activity for code that has no context of its own.
 */
class DSQApplication : Application() {

    /**
     * Context and error reporting for code without a context of its own. Errors that are
     * reported (reportError, logException, recordUncaught) also go to Crashlytics when it is
     * available.
     */
    class AppContextProvider(val context: Context) {

        val applicationContext: Context
            get() = context.applicationContext

        fun getAppContext(): Context = context

        fun log(message: String, throwable: Throwable? = null) {
            Timber.d(throwable, message)
        }

        fun logError(message: String?, throwable: Throwable?) {
            Timber.e(throwable, message)
        }

        fun error(message: String?, throwable: Throwable?) {
            logError(message, throwable)
        }

        fun reportError(message: String?, throwable: Throwable) {
            logError(message, throwable)
            recordNonFatal(throwable)
        }

        fun logException(message: String?, throwable: Throwable) {
            reportError(message, throwable)
        }

        fun recordUncaught(thread: Thread, throwable: Throwable) {
            Timber.e(throwable, "Uncaught on %s", thread.name)
            recordNonFatal(throwable)
        }

        private fun recordNonFatal(throwable: Throwable) {
            try {
                FirebaseCrashlytics.getInstance().recordException(throwable)
            } catch (e: IllegalStateException) {
                // No Firebase app is configured: the error stays in the log only.
                Timber.d(e)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        logger = AppContextProvider(applicationContext)
        DSQApplicationHelper().initKMM()
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 && Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }

    companion object {
        private lateinit var instance: DSQApplication

        /** Null until onCreate has run. */
        @JvmField
        var appContext: Context? = null

        lateinit var logger: AppContextProvider

        private var currentActivity: WeakReference<Activity>? = null
        private var firebaseAnalytics: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(): DSQApplication = instance

        @JvmStatic
        fun appContext(): Context = logger.context

        @JvmStatic
        fun getAppContext(): Context = logger.context

        @JvmStatic
        fun getContext(): Context = logger.context

        /** The activity last resumed, held weakly. */
        @JvmStatic
        fun setCurrentActivity(activity: WeakReference<Activity>) {
            currentActivity = activity
        }

        /** Lifecycle trace of the screen named tag. */
        @JvmStatic
        fun e(tag: String, message: String) {
            Timber.tag(tag).e(message)
        }

        @JvmStatic
        fun logError(message: String, throwable: Throwable) {
            logger.logError(message, throwable)
        }

        @JvmStatic
        fun logNonFatal(message: String, throwable: Throwable) {
            logger.reportError(message, throwable)
        }

        @JvmStatic
        fun logException(message: String, throwable: Throwable) {
            logger.logException(message, throwable)
        }

        /**
         * Firebase Analytics for the application, made on first use; null when it can't be had.
         * Cookie consent is applied by its callers.
         */
        @JvmStatic
        fun getFirebaseAnalytics(): FirebaseAnalytics? {
            if (firebaseAnalytics == null) {
                firebaseAnalytics = try {
                    FirebaseAnalytics.getInstance(getContext())
                } catch (e: RuntimeException) {
                    logger.log("Firebase Analytics is not available", e)
                    null
                }
            }
            return firebaseAnalytics
        }

        /** The application's own flag: analytics can be sent at all. */
        @JvmStatic
        fun isAnalyticsEnabled(): Boolean = getFirebaseAnalytics() != null
    }
}
