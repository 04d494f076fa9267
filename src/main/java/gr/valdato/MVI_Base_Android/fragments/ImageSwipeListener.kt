package gr.valdato.MVI_Base_Android.fragments

import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import kotlin.jvm.internal.Ref
import app.listener.SelectionCallback

/**
 * The flag is shared by reference, so its state outlives this listener and the creator can see it.
 */
class ImageSwipeListener(private val swiped: Ref.BooleanRef) : SelectionCallback {
    override fun onItemSelected(item: Any?) {
        // The first selection is the initial one and is not logged as a swipe
        if (swiped.element) {
            FirebaseUtilities.logEvent("products_details_image_swipe")
        } else {
            swiped.element = true
        }
    }

    /**
     * The flag is not cleared here, so after a reset every later selection is logged as a swipe.
     */
    override fun onReset() {}
}
