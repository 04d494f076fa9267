/*
 * Saves and loads the last app version and the last date the review prompt was shown, using
 * PreferenceStore. A read that fails or can't be parsed gives null instead of throwing.
 */
package app.review2

import android.app.Activity
import helpers.PreferenceStore
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReviewPreferences {
    companion object {
        fun getLastVersion(activity: WeakReference<Activity?>): String? {
            return try {
                PreferenceStore.read(activity, "LastVersion")

            } catch (e: Exception) {
                null
            }
        }

        fun setLastVersion(value: String?, activity: WeakReference<Activity?>) {
            PreferenceStore.write(activity, value, "LastVersion")
        }

        fun getLastShownDate(activity: WeakReference<Activity?>): Date? {
            return try {
                val string = PreferenceStore.read(activity, "LastShownDate")

                // An empty stored string means no date was saved yet.
                if (string.isEmpty()) {
                    null
                } else {
                    // This pattern is the same format Date.toString produces, which is what
                    // setLastShownDate writes, so a saved date parses back.
                    SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(string)
                }
            } catch (e: Exception) {
                null
            }
        }

        fun setLastShownDate(value: Date?, activity: WeakReference<Activity?>) {
            // A null date is written as the text "null". Parsing it later fails, and
            // getLastShownDate then returns null.
            PreferenceStore.write(activity, value.toString(), "LastShownDate")
        }
    }
}
