package app.map

import android.os.Handler
import android.os.Looper

/**
 * Main thread utility for UI operations.
 */
object MainThread {
    
    @Volatile
    private var enabled = true
    
    @Volatile
    private var mainHandler: Handler? = null
    
    /**
     * Gets the main thread handler.
     */
    fun getMainHandler(): Handler? {
        // Double-checked locking. The volatile field makes a handler created on one thread visible
        // to the others.
        if (mainHandler == null) {
            synchronized(MainThread::class.java) {
                if (mainHandler == null) {
                    mainHandler = Handler(Looper.getMainLooper())
                }
            }
        }
        return mainHandler
    }
    
    /**
     * Checks if the current thread is the main thread.
     */
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
    
    /**
     * Runs a command on the main thread.
     */
    fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable runs synchronously, before this returns.
        if (isMainThread()) {
            runnable.run()
        } else {
            // Off the main thread it is only queued and runs later.
            getMainHandler()?.post(runnable)
        }
    }
    
}
