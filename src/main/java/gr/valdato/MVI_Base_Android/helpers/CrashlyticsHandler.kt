package gr.valdato.MVI_Base_Android.helpers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import gr.valdato.MVI_Base_Android.DSQApplication

/**
 * Wraps the previously installed default handler. Crash metadata is attached first, then the crash
 * goes on to normal handling.
 */
class CrashlyticsHandler(val defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler) :
    Thread.UncaughtExceptionHandler {

    val runtime by lazy { Runtime.getRuntime() }
    override fun uncaughtException(thread: Thread, ex: Throwable) {

        // Custom logic here bellow, in this case I only log the memory values
        val maxMemory = runtime.maxMemory()
        val freeMemory = runtime.freeMemory()
        // Used memory is the allocated heap minus its free part. The available figure is measured
        // against maxMemory, the heap ceiling, not against totalMemory.
        val usedMemory = runtime.totalMemory() - freeMemory
        FirebaseCrashlytics.getInstance().setCustomKey("used_memory", usedMemory)
        FirebaseCrashlytics.getInstance().setCustomKey("available_memory", maxMemory - usedMemory)

        // The custom keys are set before recording, so they go with this report.
        DSQApplication.logger.recordUncaught(thread, ex)

        // Call the default uncaught exceptions handler
        defaultUncaughtExceptionHandler.uncaughtException(thread, ex)
    }
}
