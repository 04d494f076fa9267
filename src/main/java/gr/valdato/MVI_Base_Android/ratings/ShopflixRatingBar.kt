/*
 * A FrameLayout that inflates a star-rating layout into itself and fills it in one of two ways:
 * from a product SKU fetched through RatingHelper, or from a vendor Rating passed in directly. For
 * products, loadProductRating records the requested SKU and starts the fetch. On the main thread,
 * handleRatingResponse then fills in the stars, count and value, or applies the caller's fallback
 * visibility. currentSku is the shared state that lets a late reply for an earlier SKU be dropped.
 */
package gr.valdato.MVI_Base_Android.ratings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.RatingBarBinding
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmReevooRatingsInfoResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.Rating
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.RatingHelper
import gr.shopflix.mobileApp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import theme.ThemeManager
import app.theme.TextStyle

class ShopflixRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var binding : RatingBarBinding? = null

    init{
        val inflater = LayoutInflater.from(context)
        binding = RatingBarBinding.inflate(inflater, this, true)
    }

    /**
     * Last SKU requested; a reply is applied only if its SKU still equals this value.
     */
    private var currentSku: String? = null

    /**
     * viewVisibilityIfNull is applied to the container when there is no SKU or no positive rating.
     * onComplete runs only after a reply is handled, never on the empty-SKU path or for a stale
     * reply.
     */
    fun loadProductRating(sku: String?, viewVisibilityIfNull: Int = View.INVISIBLE, onComplete: () -> Unit = {}) {
        currentSku = sku
        val safeSku = sku ?: ""
        if(safeSku.isNotEmpty()){
            // The reply is handled through Dispatchers.Main.immediate, which runs at once when
            // already on the main thread and posts to it otherwise, so the view is always touched
            // on the main thread.
            RatingHelper.getProductOverallScore(safeSku){ response ->
                MainScope().launch(Dispatchers.Main.immediate) {
                    if (currentSku == sku) handleRatingResponse(viewVisibilityIfNull,onComplete,response)
                }
            }
        } else {
            binding?.container?.visibility =viewVisibilityIfNull
            return
        }
    }

    fun getRatingLayoutVisibility(): Int? {
        return binding?.container?.visibility
    }

    /**
     * Hides the whole view when the model or its score is null or the score is not above zero.
     * Otherwise it shows the stars, the score text and the vote count, showing 0 when votes is
     * null. For example, a score of 4.5 with 12 votes shows 4.5 stars and "(12)".
     */
    fun setVendorRating(vendorRatingModel: Rating?) {
        if(vendorRatingModel == null){
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
            vendorRatingModel?.score?.let { rating ->
                if(rating > 0.0){
                    binding?.vendorRatingValue?.visibility = View.VISIBLE
                    binding?.vendorRatingValue?.let { TextStyle(R.font.roboto_medium,12, 16,).applyTo(it) }
                    binding?.vendorRatingValue?.text = "${rating}"
                    binding?.container?.visibility = View.VISIBLE
                    binding?.ratingBar?.rating = rating.toFloat()
                    binding?.ratingCountText?.text = "(${vendorRatingModel.votes ?: 0})"
                    binding?.ratingCountText?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
                }
                else {
                    visibility = View.GONE
                    binding?.vendorRatingValue?.visibility = View.GONE
                    return@setVendorRating
                }
            } ?: kotlin.run {
                visibility = View.GONE
                binding?.vendorRatingValue?.visibility = View.GONE
            }
        }
    }

    private fun handleRatingResponse(viewVisibilityIfNull: Int,onComplete: () -> Unit, it: KmmReevooRatingsInfoResponse?) {
        MainScope().launch(Dispatchers.Main.immediate) {
            // Elvis binds tighter than '>', so a null response or a null ratingValue counts as 0.0
            // and takes the else branch. This is also why the !! below cannot fail.
            if (it?.ratingValue?: 0.0 > 0.0) {
                binding?.container?.visibility = View.VISIBLE
                binding?.ratingBar?.rating = it?.ratingValue!!.toFloat()
                binding?.ratingCountText?.text = "(${it?.reviews ?: 0})"
                binding?.ratingCountText?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
                // The stars come from ratingValue, while this text shows rating.rating, a separate
                // field of the response.
                binding?.vendorRatingValue?.text = it?.rating?.rating.toString()
            } else {
                binding?.container?.visibility = viewVisibilityIfNull
            }
            onComplete()
        }
    }

}
