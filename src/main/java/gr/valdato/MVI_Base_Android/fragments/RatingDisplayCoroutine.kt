/*
 * Shows or hides the shop rating row from vendor details data. run changes the fragment's binding
 * directly and does nothing when the binding is null.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.view.View
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmVendorDetailsResponseData
import theme.ThemeManager

class RatingDisplayCoroutine(private val data: KmmVendorDetailsResponseData?, private val fragment: ProductFragment){
    fun run(){
        val score = data?.rating?.score
        fragment.binding?.apply {
            // Only a positive score shows the text and star. Null data, a null rating or a score
            // of 0.0 hides both with INVISIBLE, which keeps their layout space.
            if(score != null && score > 0.0){
                shopRatingText?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
                shopRatingText?.visibility = View.VISIBLE
                starImage?.visibility = View.VISIBLE
                shopRatingText?.text = fragment.formatRatingText(data?.rating?.score, data?.rating?.votes)
            } else {
                shopRatingText?.visibility = View.INVISIBLE
                starImage?.visibility = View.INVISIBLE
            }
        }
    }

}
