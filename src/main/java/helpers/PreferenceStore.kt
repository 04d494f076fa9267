package helpers

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

/**
 * The review prompt's stored values, in a preferences file of the app. Reads give "" when nothing
 * is stored or the activity is gone; writes are dropped when the activity is gone.
 */
object PreferenceStore {
    private const val FILE_NAME = "review_preferences"

    fun read(activity: WeakReference<Activity?>, key: String): String =
        activity.get()?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)?.getString(key, "") ?: ""

    fun write(activity: WeakReference<Activity?>, value: String?, key: String) {
        activity.get()?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)?.edit()?.putString(key, value)?.apply()
    }
}
