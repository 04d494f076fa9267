/*
 * Handles taps on the favorite control with the same disable-then-restore debounce, then sends the
 * wishlist event, may request an in-app review, and asks the view model to toggle the favorite.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.os.Handler
import android.view.View
import gr.valdato.MVI_Base_Android.utilities.InAppRatingUtils
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import java.lang.ref.WeakReference

class FavoriteClickListener(private val view: View, private val delay: Long, private val fragment: ProductFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(!view.isEnabled){
            return
        }
        val enabled = view.isEnabled
        view.isEnabled = false
        Handler().postDelayed(FavoriteEnableRunnable(view, enabled), delay)
        fragment.sendWishlistEvent()
        // A review is requested only when favorites already exist and the product is not a
        // favorite; a null product skips it.
        if(!UserFavorites.favorites.isNullOrEmpty() && fragment.product?.isFavorite == false){
            InAppRatingUtils().requestReview(WeakReference(fragment.activity), ReviewSuccessAction, ReviewErrorAction)
        }
        // Set before the view model call, so the fragment knows a toggle is in flight.
        fragment.isFavoriteUpdating = true
        // A missing product or id is sent as an empty string.
        fragment.viewModel.onFavoriteClicked(fragment.product?.id?.toString() ?: "")
    }
}
