/*
 * Runs the push path and the notification history under Robolectric, against local servers. The
 * first test hands a built RemoteMessage to the messaging service, reads the posted notification
 * from the shadow NotificationManager, and then replays its tap intent through splash, cookie
 * consent and main screen, with nextStarted waiting at each hand-off. The second test logs a user
 * in, loads the history through history() and title(), and counts deep-link events through on().
 * That subscriber is registered only inside the second test, and its finally block unregisters it
 * and clears the shared deep link.
 */
package app.fragments

import android.app.NotificationManager
import android.content.Intent
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.cookiesconsent.CookiesConsentActivity
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import stubs.server.LocalServers
import app.fragments2.Screens
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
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

/** Push notifications and the notification history. */
@RunWith(RobolectricTestRunner::class)
class NotificationsScreensTest {
    /**
     * Counts the DeepLinkEvent posts that on() receives; JUnit makes a new instance for each test,
     * so it starts at zero in each one.
     */
    private var deepLinkEvents = 0

    /**
     * EventBus calls this only while the instance is registered, which is only inside the history
     * test, so the launcher flow in the first test never counts.
     */
    @Subscribe
    fun on(event: DeepLinkEvent) {
        deepLinkEvents++
    }

    /** A push message shows its notification, and its tap opens the app on the notifications. */
    @Test
    fun pushMessageShowsItsNotificationWhoseTapOpensTheApp() {
        // The user_id extra asserted on the tap intent below expects this id, so it must be set
        // before the message arrives.
        UserSingleton.sharedInstance.user = User().apply { id = "42" }
        val service = Robolectric.setupService(AppFirebaseMessagingService::class.java)
        // The bundle uses the messaging wire keys: "gcm.n.e" set to "1" makes it a notification
        // message, so its title and body come from the gcm.notification entries, while eventId and
        // defaultActionValue travel as data.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m-1")
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Νέα κινητά")
            putString("gcm.notification.body", "Το Nova 8 ήρθε.")
            putString("eventId", "ev-1002")
            putString("defaultActionValue", "https://store.example/p/500201")
        }))

        // getNotification(0) looks the notification up by id 0, so the assertions need the service
        // to post under that id.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(0)
        assertEquals("Νέα κινητά", shadowOf(notification).contentTitle)
        assertEquals("Το Nova 8 ήρθε.", shadowOf(notification).contentText)
        // savedIntent is the intent inside the PendingIntent, which is what a tap would start.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashScreenImplActivity::class.java.name, tap.component?.className)
        assertTrue(tap.getBooleanExtra("OPEN_NOTIFICATIONS", false))
        assertEquals("ev-1002", tap.getStringExtra("eventId"))
        assertEquals("42", tap.getStringExtra("user_id"))

        // The tap starts the launcher, which goes on (past cookie consent, declined) to the main
        // screen; that opens the notification history.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        }
        // The launcher's requests go to these servers, so they must be up before the splash is
        // built.
        LocalServers.ensureStarted()
        // Registering the providers by authority runs the startup and Firebase initialisation that
        // a real app start would run before any activity.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "gr.shopflix.mobileApp.androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "gr.shopflix.mobileApp.firebaseinitprovider")
        // Marks the what's-new onboarding as already shown, so the splash goes on to the consent
        // screen that the next steps expect.
        SharedPreferencesUtil.saveSharedPreference(true, "kOnboardingWhatsNewDisplayed", RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(SplashScreenImplActivity::class.java, tap).setup()
        // Going back declines consent, and the consent screen then starts the main screen with the
        // intent that nextStarted() returns.
        Robolectric.buildActivity(CookiesConsentActivity::class.java, nextStarted()).setup().get().onBackPressed()
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup()
        assertEquals(NotificationsActivity::class.java.name, shadowOf(main.get()).nextStartedActivity?.component?.className)
        main.destroy()
    }

    /** The next screen started, waited for while the main looper runs (the launcher loads first). */
    private fun nextStarted(): Intent {
        // Polls for up to 60 seconds of wall time, and each turn advances the paused main looper
        // by 100 ms, so the launcher's delayed steps run. The application's shadow records starts
        // from any activity, and nextStartedActivity removes what it returns, so each call yields
        // a new start.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
        }
        throw AssertionError("no screen started")
    }

    /** The notification history as its screen shows it, once loaded. */
    private fun history(): RecyclerView {
        // Each call builds a new activity, so the history it loads belongs to whoever is logged in
        // at that moment.
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for at least one entry, so an empty history ends in the wait's timeout, not in an
        // empty list.
        Screens.waitFor("the history") { (list.adapter?.itemCount ?: 0) > 0 }
        // A measure and layout 1080 wide and at most 4000 high bind the visible rows. Without them
        // findViewHolderForAdapterPosition returns null, and title() would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    private fun title(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.title).text.toString()

    /** The history holds the pushes sent to everyone and the user's own, and a tapped one opens its link. */
    @Test
    fun historyLoadsTheUsersPushesAndAnEntryOpensItsDeepLink() {
        // Starts the servers, logs the demo user in and waits for the profile, so the history
        // request is made for that user.
        LocalServerApp.start()
        LocalServerApp.loginDemoUser()
        LocalServerApp.await<KmmUserProfileResponse> { done, failed -> UserProfileRepository().getProfileData(done, failed) }
        EventBus.getDefault().register(this)
        try {
            val list = history()
            // Newest first, the user's own among them; e-mails are not in the push history.
            assertEquals(4, list.adapter!!.itemCount)
            assertEquals("Το καλάθι σου σε περιμένει", title(list, 0))
            assertEquals("Νέα κινητά", title(list, 2))
            // The click on entry 2 sets the manager's deep link to a product with sku 1001 and
            // posts exactly one DeepLinkEvent.
            list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            assertEquals("1001", (DeepLinkManager.sharedInstance.deepLink?.deepLinkType as DeepLinkTypeEnum.Product).sku)
            assertEquals(1, deepLinkEvents)

            // Another user doesn't get the demo user's push.
            Shoppers.newShopper()
            LocalServerApp.await<KmmUserProfileResponse> { done, failed -> UserProfileRepository().getProfileData(done, failed) }
            val other = history()
            assertEquals(3, other.adapter!!.itemCount)
            assertEquals("Δωρεάν μεταφορικά", title(other, 0))
        } finally {
            // This runs even when an assertion fails: the default EventBus is process-wide and
            // would keep this instance, and the deep link lives on a shared singleton.
            EventBus.getDefault().unregister(this)
            DeepLinkManager.sharedInstance.resetDeepLink()
        }
    }
}
