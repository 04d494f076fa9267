/*
 * Sends analytics events, user properties and performance traces to Firebase. Events and user
 * properties are sent only when CookiesConsentHelper reports analytics consent. Events travel as
 * Bundles: the pair overload of logEvent converts one value by its runtime type, and
 * sendFeedbackEvent fills a bundle from a FeedBackModel and passes it to the Bundle overload.
 * Performance traces are kept in a name-keyed map from start to stop and do not check consent.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.os.Bundle

import androidx.core.os.bundleOf

import com.google.firebase.Firebase
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.performance

import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.cookiesconsent.CookiesConsentHelper
import gr.valdato.MVI_Base_Android.models.domainModels.FeedBackModel

class FirebaseUtilities {

    object EventNames {
        const val cookies_consent_accepted = "accepted_cookies_consent"
        const val APP_STARTED = "APP_STARTED"
    }

    companion object {

        private fun addFieldToParam(
            value: Any?,
            entry: Pair<String, Any>,
            params: Bundle
        ) {
            // value is entry.second, so each cast matches the branch's type.
            when (value) {
                is String -> params.putString(entry.first, entry.second as String?)
                is Int -> params.putInt(entry.first, entry.second as Int)
                is Double -> params.putDouble(entry.first, entry.second as Double)
                is Float -> params.putFloat(entry.first, entry.second as Float)
                is Boolean -> params.putBoolean(entry.first, entry.second as Boolean)
                is Long -> params.putLong(entry.first, entry.second as Long)
                else -> {
                    try {
                        // bundleOf(entry) makes a bundle holding the same key, so the value ends
                        // up nested under that key twice. bundleOf throws IllegalArgumentException
                        // for types a Bundle cannot hold, and that is logged here.
                        params.putBundle(entry.first, bundleOf(entry))
                    } catch (exception: Exception) {
                        DSQApplication.logException("addFieldToParam", exception)
                    }
                }
            }
        }

        fun logEvent(name: String, parameter: Pair<String, Any?>? = null) {
            val params = Bundle()
            // A null pair or null value leaves the bundle empty, but the event is still logged.
            parameter?.second?.let { addFieldToParam(it, parameter as Pair<String, Any>, params) }
            if (CookiesConsentHelper.isAnalyticsConsentGiven()) {
                DSQApplication.getFirebaseAnalytics()?.logEvent(name, params)
            }
        }

        fun sendFeedbackEvent(feedBackDataBaseModel: FeedBackModel) {
            val params = Bundle()
            try {
                // Kotlin's toString on a null uuid yields "null". The separate "Uuid" key below is
                // added only when uuid is non-null.
                params.putString("id", feedBackDataBaseModel.uuid.toString())
                params.putBoolean(
                    "postedToStore",
                    feedBackDataBaseModel.isPostedToStore
                )
                params.putLong(
                    "timestamp", feedBackDataBaseModel.timeStamp
                )
                if (feedBackDataBaseModel.rating != null) {
                    params.putString(
                        "rating", feedBackDataBaseModel.rating
                    )
                }
                // This is gated on rating, not message. Rating "4" with message "Nice" gives
                // "4-Nice", and a null message gives "4-null".
                if (feedBackDataBaseModel.rating != null) {
                    params.putString(
                        "message",
                        feedBackDataBaseModel.rating + "-" + feedBackDataBaseModel.message
                    )
                }
                if (feedBackDataBaseModel.appVersion != null) {
                    params.putString(
                        "appVersion", feedBackDataBaseModel.appVersion
                    )
                }

                if (feedBackDataBaseModel.uuid != null) {
                    params.putString(
                        "Uuid", feedBackDataBaseModel.uuid
                    )
                }


                // The Bundle overload checks consent again before sending.
                logEvent("user_feedback", params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        fun setUserProperty(name: String, fieldValue: String) {
            try {
                // Consent is checked first. An empty name or value is then skipped without an
                // error.
                if (!CookiesConsentHelper.isAnalyticsConsentGiven()) {
                    return
                } else if (StringUtils.isNullOrEmpty(name) || StringUtils.isNullOrEmpty(fieldValue)) {
                    return
                }
                DSQApplication.getFirebaseAnalytics()?.setUserProperty(name, fieldValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun logEvent(name: String, parameters: Bundle) {
            if (!CookiesConsentHelper.isAnalyticsConsentGiven()) {
                return
            }
            DSQApplication.getFirebaseAnalytics()?.logEvent(name, parameters)

        }

        /**
         * Reports the application's analytics flag. The logging methods in this class check
         * consent instead of this flag.
         */
        fun canSentEvent(): Boolean {
            return DSQApplication.isAnalyticsEnabled()
        }

        private val traceMap: MutableMap<String, Trace> = mutableMapOf()

        fun performanceTraceStart(name: String) {
            // A second start for a name that is already running is ignored, so the first start
            // time is kept.
            if (!traceMap.containsKey(name)) {
                val trace: Trace = Firebase.performance.newTrace(name)

                traceMap[name] = trace

                trace.start()
            }
        }

        fun performanceTraceStop(name: String) {
            // Stopping a name that was never started does nothing. Removing the entry lets the
            // same name start a new trace later.
            traceMap[name]?.let {
                it.stop()

                traceMap.remove(name)
            }
        }
    }
}
