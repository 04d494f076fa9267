package app.fragments

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import events.DeepLinkEvent
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.NotificationsActivity
import gr.valdato.MVI_Base_Android.activities.SplashScreenImplActivity
import gr.valdato.MVI_Base_Android.models.domainModels.User
import gr.valdato.MVI_Base_Android.notifications.AppFirebaseMessagingService
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkTypeEnum
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Push notifications (J58) and the notification history (J59). */
@RunWith(RobolectricTestRunner::class)
class NotificationsScreensTest {
    private var deepLinkEvents = 0

    @Subscribe
    fun on(event: DeepLinkEvent) {
        deepLinkEvents++
    }

    /** J58: a push message shows its notification, and its tap opens the app on the notifications. */
    @Test
    fun pushMessageShowsItsNotificationWhoseTapOpensTheApp() {
        UserSingleton.sharedInstance.user = User().apply { id = "42" }
        val service = Robolectric.setupService(AppFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m-1")
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Νέα κινητά")
            putString("gcm.notification.body", "Το Nova 8 ήρθε.")
            putString("eventId", "ev-1002")
            putString("defaultActionValue", "https://store.example/p/500201")
        }))

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(0)
        assertEquals("Νέα κινητά", shadowOf(notification).contentTitle)
        assertEquals("Το Nova 8 ήρθε.", shadowOf(notification).contentText)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashScreenImplActivity::class.java.name, tap.component?.className)
        assertTrue(tap.getBooleanExtra("OPEN_NOTIFICATIONS", false))
        assertEquals("ev-1002", tap.getStringExtra("eventId"))
        assertEquals("42", tap.getStringExtra("user_id"))
    }

    /** J59: the history loads its push notifications, and a tapped one opens its link. */
    @Test
    fun historyLoadsAndAnEntryOpensItsDeepLink() {
        LocalServerApp.start()
        EventBus.getDefault().register(this)
        try {
            val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            val deadline = System.currentTimeMillis() + 20_000
            while ((list.adapter?.itemCount ?: 0) < 4) {
                if (System.currentTimeMillis() > deadline) throw AssertionError("no history")
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(5)
            }
            // Newest first; e-mails are not in the push history.
            assertEquals(4, list.adapter!!.itemCount)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 4000)
            val row = list.findViewHolderForAdapterPosition(2)!!.itemView
            assertEquals("Νέα κινητά", row.findViewById<TextView>(R.id.title).text.toString())
            row.performClick()
            assertEquals("500201", (DeepLinkManager.sharedInstance.deepLink?.deepLinkType as DeepLinkTypeEnum.Product).sku)
            assertEquals(1, deepLinkEvents)
        } finally {
            EventBus.getDefault().unregister(this)
            DeepLinkManager.sharedInstance.resetDeepLink()
        }
    }
}
