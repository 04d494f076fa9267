/*
 * Installs a default uncaught-exception handler that saves crashes classified as SDK-related as
 * local reports and then passes every crash on to the handler that was installed before it.
 * install also uploads stored reports when auto-logging of app events is enabled. An upload takes
 * at most five valid reports and clears them only after a successful server response. Reports that
 * are not cleared stay on disk for the next call.
 */
package app.crash

import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import java.lang.Thread.UncaughtExceptionHandler
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

class CrashReporter(val previousHandler: UncaughtExceptionHandler?) : UncaughtExceptionHandler {

    /**
     * Only exceptions that InstrumentUtility classifies as SDK-related are analyzed and saved.
     * Every exception still reaches previousHandler, so the app's own crash handling keeps
     * running.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
        }

        previousHandler?.uncaughtException(t, e)
    }

    companion object {
        private val TAG = CrashReporter::class.java.canonicalName
        private const val MAX_SENT_CRASH_REPORTS = 5
        private var instance: CrashReporter? = null

        /**
         * The send step runs before the instance check, so each call can upload reports.
         * Synchronization and the check keep the handler installed only once.
         */
        @Synchronized
        fun install() {
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendCrashReports()
            }

            if (instance != null) {
                return
            }

            // The current handler is captured before it is replaced, so that uncaughtException can
            // chain to it.
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashReporter(previousHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        fun sendCrashReports() {
            // While data processing is restricted, nothing is loaded or sent.
            if (Utility.isDataProcessingRestricted) {
                return
            }

            val allReports = InstrumentUtility.listExceptionReportFiles()

            val builtReports = allReports.map { InstrumentData.Builder.load(it) }

            val sendableReports = builtReports
                .filter(InstrumentData::isValid)

            // Reports are ordered with compareTo so that at most MAX_SENT_CRASH_REPORTS of them,
            // taken from the front, go into the request.
            val sortedReports = sendableReports
                .sortedWith { o1, o2 -> compareReports(o1, o2) }

            val toSend = JSONArray()

            // With 8 valid reports, only the first 5 after sorting are added. With 3, all 3 are
            // added.
            for (i in 0 until min(sortedReports.size, MAX_SENT_CRASH_REPORTS)) {
                toSend.put(sortedReports[i])
            }

            // The callback gets the same first five reports, so only those that went into the
            // request can be cleared.
            InstrumentUtility.sendReports("crash_reports", toSend) { result -> markSentOnSuccess(sortedReports.take(MAX_SENT_CRASH_REPORTS), result) }
        }

        /**
         * Delegates to the natural ordering defined by InstrumentData.compareTo.
         */
        private fun compareReports(o1: InstrumentData, o2: InstrumentData): Int {
            return o1.compareTo(o2)
        }

        private fun markSentOnSuccess(validReports: List<InstrumentData>, result: GraphResponse) {
            try {
                if (result.error == null) {
                    val jsonObject = result.jsonObject
                    // Reports are cleared only when the response has no error and its "success"
                    // field is true. A missing field makes getBoolean throw JSONException.
                    if (jsonObject?.getBoolean("success") == true) {
                        for (errorReporter in validReports) {
                            errorReporter.clear()
                        }
                    }
                }
            } catch (e: JSONException) {
                // Reports stay unmarked when the response can't be parsed
            }
        }
    }
}
