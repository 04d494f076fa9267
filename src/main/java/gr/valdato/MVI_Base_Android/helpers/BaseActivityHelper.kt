/*
 * Gives helpers access to a BaseActivity through a weak reference, so holding a helper does not
 * keep the activity alive; every lookup returns null once the reference or activity is gone.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.view.View
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import java.lang.ref.WeakReference

open class BaseActivityHelper(val activityWeakReference: WeakReference<BaseActivity>?) {
    fun <T : View?> findViewById(id: Int): T? {
        val activity = getActivity() ?: return null
        return activity.findViewById(id)
    }

    fun getActivity(): BaseActivity? {
        return activityWeakReference?.get()
    }

    fun getString(resId: Int): String? {
        val activity = getActivity() ?: return null
        return activity.getString(resId)
    }
}
