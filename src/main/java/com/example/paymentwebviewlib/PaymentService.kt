/*
 * Runs a payment in the foreground under a low-priority notification, and lets clients bind to it.
 * Each onStartCommand first reads the notification's tap target and small icon from the extras,
 * then acts on the action. The start action creates the channel, posts the notification, promotes
 * the service to the foreground and schedules a stop 20 minutes later. The stop action removes the
 * notification and stops the service. Bound clients reach the instance through PaymentBinder and
 * pass a callback to setListener, which hands it to a lazily created PaymentWebView. onDestroy
 * shuts the scheduler down.
 */
package com.example.paymentwebviewlib

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import gr.shopflix.mobileApp.R
import payment.PaymentWebViewCallback

class PaymentService : Service() {
    private var notificationIntent: Intent? = null
    private var notificationImage:Int? = null
    /**
     * Set by the first start action and never cleared here, so later start actions return early.
     */
    private var foregroundStarted = false

    private val channelId = "dsq_payment_channel_id"
    /**
     * The same number is passed literally to startForeground, so the foreground notification
     * replaces the one posted by notify.
     */
    private val notificationId = 5577

    private val binder = PaymentBinder()

    companion object {
        val START_ACTION = "foreground_start"
        val STOP_ACTION = "foreground_stop"
    }
    /** Delayed executor for automatic stop safety */
    private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    /** Lazy initialization of PaymentWebView */
    private val webView: PaymentWebView by lazy {
        // Created on the first setListener call, with the service as its context.
        PaymentWebView(this, null)
    }

    /**
     * Binder giving bound clients access to this service
     */
    inner class PaymentBinder : Binder() {
        fun getService() : PaymentService = this@PaymentService
    }
    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Extras are read on every command, including stop, and overwrite earlier values. Without
        // extras both fields become null. With extras but no image key, getInt yields 0.
        notificationIntent = intent?.extras?.getParcelable("notificationIntent")
        notificationImage = intent?.extras?.getInt("notificationImage")
        // A null or unknown action does nothing.
        when (intent?.action) {
            STOP_ACTION -> stopForegroundAndSelf()
            START_ACTION -> startForegroundNotification()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    // --- Lifecycle helpers ---

    private fun startForegroundNotification() {
        if (foregroundStarted) return
        // The timer is armed before the notification is built. After 20 minutes it calls
        // stopForegroundAndSelf on the scheduler's thread.
        scheduleAutoStop()
        foregroundStarted = true
        // On API 26+ the channel must exist before notify, or the notification is not shown.
        createNotificationChannel2()
        val sdk = Build.VERSION.SDK_INT
        // With request code 0, FLAG_UPDATE_CURRENT replaces the extras of a matching existing
        // PendingIntent. FLAG_IMMUTABLE keeps senders from changing the intent.
        val pInt : PendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification: Notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.payment_notification_title))
            .setContentText(getString(R.string.payment_notification_text))
            .setSmallIcon(notificationImage!!)
            .setContentIntent(pInt)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        NotificationManagerCompat.from(this).notify(
            notificationId,
            notification
        )
        // Devices up to Android 10 use the two-argument form. Newer ones also declare the
        // special-use foreground type.
        if (sdk <= Build.VERSION_CODES.Q) {
            startForeground(5577, notification)
        } else {
            startForeground(5577, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        }
    }

    private fun createNotificationChannel2() {
        // Notification channels exist only from API 26. On older devices nothing is created.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel =
                NotificationChannel(channelId, "Payment", NotificationManager.IMPORTANCE_LOW).apply {
                    description = "Payment in progress notification"
                }
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    private fun scheduleAutoStop() {
        try {
            // schedule throws RejectedExecutionException once the executor is shut down. The catch
            // swallows that.
            executor.schedule({
                stopForegroundAndSelf()
            }, 20, TimeUnit.MINUTES)
        } catch (_: Exception) {
        }
    }

    /**
     * Listener for payment updates
     */
    fun setListener(listener: PaymentWebViewCallback) {
        webView.setListener(listener)
    }

    // --- Cleanup ---
    private fun stopForegroundAndSelf() {
        // Passing true also removes the notification.
        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        // shutdownNow cancels a pending auto-stop, so it cannot fire after destruction.
        executor.shutdownNow()
        super.onDestroy()
    }
}
