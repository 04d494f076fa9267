/*
 * Turns incoming Firebase Cloud Messaging data messages into local notifications.
 * onMessageReceived builds a NotificationModel from the payload, then passes it through
 * saveNotification and showNotification in that order. The history id comes from the eventId
 * field, with the message id as fallback, and the title and body come from the notification part.
 * showNotification places the splash intent on top of the parent chain the manifest declares for
 * MainActivity, wraps that stack in a pending intent and posts it on one channel. Messages without
 * a data payload, and any message arriving while UserSingleton has no user id, produce no
 * notification.
 */
package gr.valdato.MVI_Base_Android.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import androidx.core.app.NotificationCompat

import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.activities.SplashScreenImplActivity
import gr.valdato.MVI_Base_Android.models.domainModels.NotificationModel
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.shopflix.mobileApp.R

import org.joda.time.DateTime

import timber.log.Timber

class AppFirebaseMessagingService : FirebaseMessagingService() {

    fun showNotification(title: String?, message: String?, notificationModel: NotificationModel) {
        val intent = Intent(this, SplashScreenImplActivity::class.java)
        intent.putExtra("OPEN_NOTIFICATIONS", true)
        intent.putExtra("google.message_id", notificationModel.notificationsHistoryId)
        intent.putExtra("eventId", notificationModel.notificationsHistoryId)
        // Everything below, posting included, runs only when a stored user has a non-empty id, so
        // nothing is shown otherwise.
        if (UserSingleton.sharedInstance.user != null && StringUtils.isNotNullOrEmpty(UserSingleton.sharedInstance.user!!.id)) {
            intent.putExtra("user_id", UserSingleton.sharedInstance.user!!.id)
            intent.putExtra("title", notificationModel.title)
            intent.putExtra("body", notificationModel.description)
            intent.putExtra("date", notificationModel.date)
            val stackBuilder = TaskStackBuilder.create(this)
            stackBuilder.addParentStack(MainActivity::class.java)
            stackBuilder.addNextIntent(intent)
            // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
            val flags = 201326592
            // Request code 0 with the update-current flag makes every notification share one
            // pending intent, whose extras are overwritten with the latest message.
            val pendingIntent = stackBuilder.getPendingIntent(0, flags)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelID = "NOTIFICATION_PUSH_CHANNEL"
            val builder = NotificationCompat.Builder(this, channelID)
                    .setContentTitle(if (StringUtils.isNullOrEmpty(title)) getString(R.string.app_name) else title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setColor(resources.getColor(R.color.colorWhite))
                    .setContentIntent(pendingIntent)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
            // Channels exist only from Android O; creating a channel whose id already exists makes
            // no new one, so this repeats on every message without effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(channelID)
                val channel = NotificationChannel(channelID, "NOTIFICATION_NAME", NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(channel)
            }
            val defaultNotification = builder.build()
            // Fixed id 0 makes each notification replace the previous one, so at most one from
            // this service is visible.
            notificationManager.notify(0, defaultNotification)
        }
    }

    fun saveNotification(notificationModel: NotificationModel?) {
        if (notificationModel == null || StringUtils.isNullOrEmpty(notificationModel.notificationsHistoryId)) {
            return
        }

        Timber.d("Data saved!")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("From: ${remoteMessage.from}")
        Timber.d("MessageReceived: ${remoteMessage.from}")
        val notificationModel = NotificationModel()
        // Check if message contains a data payload.
        if (remoteMessage.data.isNullOrEmpty() || remoteMessage.data.size <= 0) {
            return
        }
        Timber.d("Message data payload: ${remoteMessage.data}")

        // Example: data {eventId: "42"} gives history id 42; a missing or empty eventId falls back
        // to the FCM message id.
        if (StringUtils.isNotNullOrEmpty(remoteMessage.data["eventId"])) {
            notificationModel.notificationsHistoryId = remoteMessage.data["eventId"]
        } else {
            notificationModel.notificationsHistoryId = remoteMessage.messageId
        }

        // send local notification
        val remoteTitle = remoteMessage.notification?.title
        // A missing or empty remote title becomes the app name, so showNotification's own
        // empty-title fallback never triggers on this path.
        val notificationTitle = if (StringUtils.isNullOrEmpty(remoteTitle))
            getString(R.string.app_name)
        else
            remoteTitle
        val notificationBody = remoteMessage.notification?.body ?: ""
        notificationModel.title = notificationTitle
        notificationModel.description = notificationBody
        notificationModel.deepLink = remoteMessage.data["defaultActionValue"]
        notificationModel.date = DateTime.now().millis
        notificationModel.externalId = "Guest"
        saveNotification(notificationModel)
        showNotification(notificationModel.title, notificationModel.description, notificationModel)
    }

    /**
     * A refreshed token is only logged; it is not stored here.
     */
    override fun onNewToken(token: String) {
        Timber.d("Refreshed token: $token")
    }

    companion object
}
