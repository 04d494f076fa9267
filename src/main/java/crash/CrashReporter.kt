package crash

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

@Suppress("UnusedPrivateProperty")
object CrashReporter {
    private var enabled = false

    fun enable() {
        enabled = true
    }

    fun report(
        error: Throwable,
        caller: Any,
    ) {
        // Until enable() is called, reports are dropped entirely: nothing is logged and the caller
        // is not marked.
        if (!enabled) return
        // The caller is marked before any logging, so isCrashing() returns true for it from now on
        // in every build type.
        ignoredObjects.add(caller)

        if (FacebookSdk.isDebugEnabled()) {
            ExceptionAnalyzer.execute(error)
            InstrumentData.Builder
                .build(error, InstrumentData.Type.CrashShield)
                .save()
        }

        if (isDebug()) {
            rethrowOnMainThread(error)
        }
    }

    // Um containter para controlar os objetos onde o erro já foi capturado
    private val ignoredObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    /**
     * Weak keys let a marked caller leave the set once it is garbage-collected. Membership follows
     * the caller's equals and hashCode.
     */
    fun isCrashing(caller: Any) = ignoredObjects.contains(caller)

    private fun isDebug(): Boolean = false

    private fun rethrowOnMainThread(error: Throwable) {
        Handler(Looper.getMainLooper()).post {
            throw RuntimeException(error)
        }
    }
}
