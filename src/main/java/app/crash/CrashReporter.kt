package app.crash

import core.ApiResponse
import core.AppContextProvider
import java.lang.Thread.UncaughtExceptionHandler
import kb.n0_2
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import reports.CrashFiles
import reports.CrashLogger
import reports.ErrorReporter

class CrashReporter(val previousHandler: UncaughtExceptionHandler?) : UncaughtExceptionHandler {

    /**
     * Only reportable crashes are recorded and sent. The crash always goes on to the previous
     * handler so its usual handling still runs.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (CrashFiles.isReportable(e)) {
            CrashLogger.record(e)
            ErrorReporter.ErrorReporterBuilder.create(e, ErrorReporter.ReportType.CrashReport).send()
        }

        previousHandler?.uncaughtException(t, e)
    }

    companion object {
        private val TAG = CrashReporter::class.java.canonicalName
        private const val MAX_SENT_CRASH_REPORTS = 5
        private var instance: CrashReporter? = null

        @Synchronized
        fun install() {
            // Pending reports are sent on every call, including calls after the handler is already
            // installed.
            if (AppContextProvider.isCrashReportingEnabled()) {
                sendCrashReports()
            }

            // The handler is installed once. Without this check a second call would chain the
            // handler to itself.
            if (instance != null) {
                return
            }

            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashReporter(previousHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        fun sendCrashReports() {
            // Nothing is sent while this check returns true.
            if (n0_2.Z()) {
                return
            }

            val allReports = CrashFiles.listCrashFiles()

            val builtReports = allReports.map { ErrorReporter.ErrorReporterBuilder.fromFile(it) }

            val sendableReports = builtReports
                .filter(ErrorReporter::isSendable)

            // Reports are ordered with compareWith so that at most MAX_SENT_CRASH_REPORTS of them,
            // taken from the front, go into the request.
            val sortedReports = sendableReports
                .sortedWith { o1, o2 -> compareReports(o1, o2) }

            val toSend = JSONArray()

            for (i in 0 until min(sortedReports.size, MAX_SENT_CRASH_REPORTS)) {
                toSend.put(sortedReports[i])
            }

            CrashFiles.sendReports("crash_reports", toSend) { result -> markSentOnSuccess(sortedReports, result) }
        }

        private fun compareReports(o1: ErrorReporter, o2: ErrorReporter): Int {
            return o1.compareWith(o2)
        }

        private fun markSentOnSuccess(validReports: List<ErrorReporter>, result: ApiResponse) {
            try {
                // Reports are marked only when there is no error and the body has success set to
                // true. A missing body leaves them unmarked.
                if (result.error() == null) {
                    val jsonObject = result.body()
                    if (jsonObject?.getBoolean("success") == true) {
                        for (errorReporter in validReports) {
                            errorReporter.markSent()
                        }
                    }
                }
            } catch (e: JSONException) {
                // Reports stay unmarked when the response can't be parsed
            }
        }
    }
}
