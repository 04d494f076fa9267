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
 * launcher goes on to, until the main screen. Prints the screen's view tree with its texts and
 * writes target/app-screen.png.
 */
fun main(args: Array<String>) {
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
            // Android runs the manifest's startup provider before the app's code; Robolectric leaves it to us.
            Robolectric.setupContentProvider(InitializationProvider::class.java, "gr.shopflix.mobileApp.androidx-startup")
            val app = RuntimeEnvironment.getApplication()
            val link = System.getProperty("app.start.link")
            val intent = if (link != null) {
                Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setPackage(app.packageName)
            } else {
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            }
            val launcher = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo.name
            var screen = launch(launcher, intent)
            val deadline = System.currentTimeMillis() + 60_000
            while (screen.javaClass.name != MAIN_SCREEN && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                val next = shadowOf(app).nextStartedActivity ?: continue
                screen = launch(next.component!!.className, next)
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
