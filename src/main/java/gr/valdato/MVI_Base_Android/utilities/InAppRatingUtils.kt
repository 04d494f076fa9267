/*
 * Asks for an in-app review through the imported review manager and passes its success or failure
 * on to the caller's lambdas.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.app.Activity
import app.review.ReviewManager2 as CoolInAppRating
import callbacks.ReviewCallback
import java.lang.ref.WeakReference

internal class InAppRatingUtils {

	fun requestReview(activityWeakReference: WeakReference<Activity?>, successCallback: () -> Unit, failureCallback: () -> Unit) {
		// Returns without calling either callback when the activity has already been released.
		if (activityWeakReference.get() == null) return
		CoolInAppRating().requestReview(activityWeakReference, object: ReviewCallback() {
			override fun onSuccess() {
				successCallback.invoke()
			}
			override fun onFailure() {
				failureCallback.invoke()
			}
		})
	}
}
