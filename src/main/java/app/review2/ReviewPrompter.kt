/*
 * Runs the Google Play in-app review flow and decides when it should be offered. requestReview
 * asks for a ReviewInfo. Only when that succeeds does it launch the flow, and it calls the
 * callback when the flow completes. Both steps read the activity through a weak reference again,
 * and quietly stop if the activity is gone. The static checks combine a version comparison with an
 * elapsed-time check.
 */
package app.review2

import android.app.Activity
import callbacks.ReviewCallback
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import helpers.TimeHelper
import logging.Logger2
import java.lang.ref.WeakReference
import java.util.Date

class ReviewPrompter {
    companion object {
        fun requestReview(activity: WeakReference<Activity?>, callback: ReviewCallback?) {
            val manager = activity.get()?.let { ReviewManagerFactory.create(it) }
            val request = manager?.requestReviewFlow()
            // If the activity is already gone, nothing happens and the callback is never called.
            if (manager != null && request != null) {
                request.addOnCompleteListener { task -> onReviewInfoReady(manager, activity, callback, task) }
            }
        }

        private fun onReviewInfoReady(
            manager: ReviewManager,
            activity: WeakReference<Activity?>,
            callback: ReviewCallback?,
            request: Task<ReviewInfo>,
        ) {
            // A failed request ends the chain here without calling the callback.
            if (request.isSuccessful) {
                val reviewInfo = request.result
                launchReview(manager, reviewInfo, activity, callback)
            }
        }

        private fun launchReview(
            manager: ReviewManager,
            reviewInfo: ReviewInfo,
            activity: WeakReference<Activity?>,
            callback: ReviewCallback?,
        ) {
            val show = activity.get()?.let { manager.launchReviewFlow(it, reviewInfo) }
            show?.addOnCompleteListener { task -> onReviewFlowFinished(callback, task) }
        }

        private fun onReviewFlowFinished(callback: ReviewCallback?, show: Task<Void>) {
            Logger2.log(show.toString(), "")
            // onSuccess runs whenever the launch task completes, whatever the outcome.
            callback?.onSuccess()
        }

        fun shouldShowReview(
            appVersion: String?,
            lastVersion: String?,
            lastShownDate: Date?,
            timePeriod: Int?,
        ): Boolean {
            // Both conditions must hold: the app version must differ from the last prompted one
            // and enough time must have passed.
            return (isNewVersion(appVersion, lastVersion) && isTimePeriodElapsed(lastShownDate, timePeriod))
        }

        fun isNewVersion(appVersion: String?, lastVersion: String?): Boolean {
            // An unknown current version never prompts; a missing stored version always counts as
            // new. For example, "42" against "41" gives true.
            if (appVersion == null || appVersion.isEmpty()) return false
            if (lastVersion == null || lastVersion.isEmpty()) return true

            return lastVersion != appVersion
        }

        fun isTimePeriodElapsed(lastShownDate: Date?, timePeriod: Int?): Boolean {
            // With no stored date the period counts as elapsed. With a date but a null timePeriod
            // it never does.
            if (lastShownDate == null) return true
            val ellapsedTime = TimeHelper.elapsedSince(lastShownDate)
            return (timePeriod != null && ellapsedTime >= timePeriod)
        }

        fun getAppVersionCode(activity: WeakReference<Activity?>): String? {
            var appVersionString: String? = null
            try {
                val packageManager = activity.get()?.packageManager
                val packageName = activity.get()?.packageName
                val packageInfo =
                    if (activity.get() != null && packageName != null)
                        (packageManager?.getPackageInfo(packageName, 0)) else null

                // This uses the integer versionCode turned into a string; any lookup exception
                // leaves the result null.
                appVersionString = packageInfo?.versionCode?.toString()

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return appVersionString

        }

        fun getReviewDelay(maximumReviewNumber: Int): Int? {
            if (maximumReviewNumber > 0) {
                // This is integer division, so a total of 90 with a maximum of 4 gives 22. Zero or
                // a negative maximum gives null instead of dividing.
                return TimeHelper.totalPeriod() / maximumReviewNumber
            }
            return null
        }
    }
}
