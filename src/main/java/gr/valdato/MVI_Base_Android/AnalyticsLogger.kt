/*
 * Adapts the analytics interface to Firebase: errors become Crashlytics non-fatal exceptions, and
 * events become Bundles passed to FirebaseUtilities.logEvent.
 */
package gr.valdato.MVI_Base_Android

import android.os.Bundle
import android.os.Parcelable

import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.core2.FirebaseCommunication

import app.search.eventItemToBundle

import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventItem

import timber.log.Timber

class AnalyticsLogger: FirebaseCommunication {

    /**
     * The name becomes the outer exception's message and errorDesc its cause. Any exception thrown
     * by Crashlytics is caught and only logged to Timber.
     */
    override fun logError(name: String, errorDesc: String) {
        try {
            FirebaseCrashlytics.getInstance().recordException(Throwable(name, Throwable(errorDesc)))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Only String and Double values and an "items" List are copied, and other value types are
     * dropped. For example, mapOf("value" to 10.0, "qty" to 2) yields a bundle holding only value.
     * Null params still log the event with an empty bundle.
     */
    override fun logEvent(name: String, params: Map<String, Any?>?) {
        val bundle = Bundle()
        params?.let { parameters ->
            for (param in parameters.entries) {
                if (param.value is String) {
                    bundle.putString(param.key, (param.value as String))
                }
                else if (param.value is Double) {
                    bundle.putDouble(param.key, param.value as Double)
                }
                else if (param.key == "items" && param.value is List<*>) {
                    val parcelableItems = ArrayList<Parcelable>()
                    val items = param.value as? List<*>
                    // Entries that are not KmmEventItem are skipped, so the stored list can be
                    // shorter than the input.
                    items?.forEach { item ->
                        if (item is KmmEventItem) {
                            parcelableItems.add(item.eventItemToBundle())
                        }
                    }
                    bundle.putParcelableArrayList("items", parcelableItems)
                }
            }
        }
        FirebaseUtilities.logEvent(name, bundle)
    }
}
