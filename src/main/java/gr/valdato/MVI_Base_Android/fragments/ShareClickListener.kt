/*
 * Debounces share taps, logs the share event, and asks FirebaseShareHelper for a dynamic link to
 * the current product.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.os.Handler
import android.view.View
import gr.valdato.MVI_Base_Android.helpers.FirebaseShareHelper
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities

class ShareClickListener(private val view: View, private val delay: Long, private val fragment: ProductFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(!view.isEnabled){
            return
        }
        val enabled = view.isEnabled
        view.isEnabled = false
        Handler().postDelayed(ShareEnableRunnable(view, enabled), delay)
        FirebaseUtilities.logEvent("products_details_share")
        // productId must be non-null or the !! throws. A missing name or path is passed as null,
        // and a product without images sends an empty image URL.
        FirebaseShareHelper.sharedInstance.shareDynamicLink(fragment,
            fragment.productId!!, fragment.product?.name, fragment.product?.productPath, "", fragment.product?.images?.firstOrNull()?.url ?: "", ShareCallbackAction
        )
    }
}
