package app.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalServers
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command (README, "Start"): starts the local servers of stubs/server, then, under
 * Robolectric, the app as Android starts it: the Application, the manifest's launcher with the
 * intent a launcher sends (or a VIEW intent for the link given as first argument), each screen the
 * launcher goes on to, until the main screen (tapping the main button of a screen that waits for the
 * user, as What's new and cookie consent do). Prints the screen's view tree with its texts and
 * writes target/app-screen.png.
 */
fun main(args: Array<String>) {
    Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in ${thread.name}:"); e.printStackTrace() }
    val port = LocalServers.ensureStarted()
    System.setProperty("local.servers.url", "http://127.0.0.1:$port")
    args.firstOrNull()?.takeIf { it.isNotBlank() }?.let { System.setProperty("app.start.link", it) }
    println("Local servers on http://127.0.0.1:$port")
    val result = JUnitCore().run(AppRunner.Run::class.java)
    result.failures.forEach { println(it.trace) }
    println(if (result.wasSuccessful()) "AppRunner: OK" else "AppRunner: FAILED")
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

object AppRunner {
    private const val MAIN_SCREEN = "gr.valdato.MVI_Base_Android.activities.MainActivity"

    @RunWith(RobolectricTestRunner::class)
    class Run {
        @Test
        fun start() {
            // Android runs the manifest's startup providers before the app's code; Robolectric leaves it to us.
            Robolectric.setupContentProvider(InitializationProvider::class.java, "gr.shopflix.mobileApp.androidx-startup")
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "gr.shopflix.mobileApp.firebaseinitprovider")
            val app = RuntimeEnvironment.getApplication()
            val link = System.getProperty("app.start.link")
            val intent = if (link != null) {
                Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setPackage(app.packageName)
            } else {
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            }
            val launcher = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo.name
            var screen = launch(launcher, intent)
            // The screens below the current one, each with the intent that started the one above it.
            val below = ArrayDeque<Pair<Activity, Intent>>()
            var quietSince = System.currentTimeMillis()
            val deadline = System.currentTimeMillis() + 120_000
            while (screen.javaClass.name != MAIN_SCREEN && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                val next = shadowOf(app).nextStartedActivity
                if (next != null) {
                    below.addLast(screen to next)
                    screen = launch(next.component!!.className, next)
                    quietSince = System.currentTimeMillis()
                } else if (screen.isFinishing && below.isNotEmpty()) {
                    // A screen that closes hands its result to the one that started it, as Android does.
                    val (caller, started) = below.removeLast()
                    shadowOf(caller).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
                    screen = caller
                    quietSince = System.currentTimeMillis()
                } else if (System.currentTimeMillis() - quietSince > 3_000) {
                    // A screen that waits for the user (What's new, cookie consent): tap its main button.
                    findPrimaryButton(screen.window.decorView)?.let {
                        println("Tapping \"${(it as? TextView)?.text}\" on ${screen.javaClass.simpleName}")
                        it.performClick()
                    }
                    quietSince = System.currentTimeMillis()
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            println("Screen: ${screen.javaClass.name}")
            printTree(screen.window.decorView, "")
            screenshot(screen.window.decorView)
        }

        private fun launch(name: String, intent: Intent): Activity {
            println("Starting $name")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name) as Class<Activity>
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        private fun findPrimaryButton(view: View): View? {
            if (view.visibility != View.VISIBLE) return null
            if (view.javaClass.simpleName.contains("PrimaryButton")) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) findPrimaryButton(view.getChildAt(i))?.let { return it }
            return null
        }

        private fun printTree(view: View, indent: String) {
            if (view.visibility != View.VISIBLE) return
            val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
            println("$indent${view.javaClass.simpleName}$text")
            if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
        }

        private fun screenshot(view: View) {
            if (view.width <= 0 || view.height <= 0) return
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/app-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }
}
