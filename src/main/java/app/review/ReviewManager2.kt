/*
 * Decides whether to show an app review prompt and records when one is shown. requestReview reads
 * the app version and the stored last version and date, then passes them to
 * ReviewPrompter.shouldShowReview together with a delay derived from maxReviewCount. If that check
 * passes, it saves the version and the current date before asking ReviewPrompter to prompt; every
 * other path calls onFailure.
 */
package app.review

import android.app.Activity
import callbacks.ReviewCallback
import app.review2.ReviewPreferences
import app.review2.ReviewPrompter
import java.lang.ref.WeakReference
import java.util.Date

class ReviewManager2 {
    fun requestReview(activity: WeakReference<Activity?>, callback: ReviewCallback?) {
        // The flag lives in the companion object, so configure affects every instance.
        if (disabled) {
            callback?.onFailure()
            return
        }

        val appVersion: String? = ReviewPrompter.Companion.getAppVersionCode(activity)
        val lastVersion: String? = ReviewPreferences.Companion.getLastVersion(activity)
        val lastShownDate: Date? = ReviewPreferences.Companion.getLastShownDate(activity)

        // Until configure has been called, maxReviewCount is null, so null is passed as the delay.
        if (ReviewPrompter.Companion.shouldShowReview(
                appVersion,
                lastVersion,
                lastShownDate,
                maxReviewCount?.let { ReviewPrompter.Companion.getReviewDelay(it) }
            )
        ) {
            markShown(appVersion, activity)
            ReviewPrompter.Companion.requestReview(activity, callback)
        } else {
            callback?.onFailure()
        }
    }

    // Update preferences to mark a review was shown
    private fun markShown(appVersion: String?, activity: WeakReference<Activity?>) {
        ReviewPreferences.Companion.setLastVersion(appVersion, activity)
        ReviewPreferences.Companion.setLastShownDate(Date(), activity)
    }

    companion object ReviewConfig {
        // Disables the app rating prompt
        private var disabled: Boolean = false
        private var maxReviewCount: Int? = null

        fun configure(maximumReviewNumber: Int, disableRating: Boolean = false) {
            this.maxReviewCount = maximumReviewNumber
            this.disabled = disableRating
        }
    }
}
