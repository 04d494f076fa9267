/*
 * Shows up to two coloured label stickers for a product. The constructor inflates the sticker
 * layout unattached, keeps its two text views and adds it as a child. showStickersForItem asks
 * StickerHelper for a product's stickers, while setValue takes a ready StickerContainer. Both give
 * each present sticker a rounded background, text and optional text colour, hide an absent one,
 * and hide the whole view when neither exists. Only showStickersForItem falls back to the theme
 * surface colour for text.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.StickerContainer
import gr.valdato.kmmsharedmodule.base.logic.stickers.StickerHelper
import gr.shopflix.mobileApp.R
import utils.DimensionUtils
import theme.ThemeManager

class StickerView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, null) {

    }

    /**
     * Every shorter constructor passes a null parent, so the inflated root gets no layout
     * parameters from a parent before addView.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, parent: ViewGroup?) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.product_sticker, parent ,false)

        sticker1 = view.findViewById<RADBaseTextView>(R.id.sticker1)
        sticker2 = view.findViewById(R.id.sticker2)
        addView(view)
    }

    var sticker1 : RADBaseTextView?
    var sticker2 : RADBaseTextView?

    fun showStickersForItem(
        productId: String?,
        price: Double?,
        listingPrice: Double?,
        categories: List<Int>?,
        tagIds: List<String>?,
        stickerIds : List<String>?
    ){
        // A null productId skips the lookup and leaves the container null. The lists are passed as
        // new mutable copies, not the caller's own lists.
        val stickerContainer = productId?.let { StickerHelper.getStickersForItem(it, price, listingPrice, categories?.toMutableList(), tagIds?.toMutableList(), stickerIds?.toMutableList()) }
        // This hides the view and returns early, leaving both sticker texts as they were.
        if (stickerContainer == null || (stickerContainer.mainSticker == null && stickerContainer.secondarySticker == null)){
            visibility = View.GONE
            return
        }
        if (stickerContainer.mainSticker != null){
            val shape1 = GradientDrawable()
            shape1.shape = GradientDrawable.RECTANGLE
            // A null background colour passes null to setColor, so the shape gets no fill colour;
            // otherwise the hex string is turned into a colour.
            shape1.setColor(stickerContainer.mainSticker?.backgroundColor?.let { ColorStateList.valueOf(with(StringUtilsV2) { it.extractHexColor() }) })
            // Both stickers use the same 11 dp corner radius.
            shape1.cornerRadius = AmountUtils.convertDpToPixel(11f).toFloat()
            sticker1?.text = stickerContainer.mainSticker?.text
            // The text colour is set only when the sticker provides one; otherwise the theme
            // colour is applied below.
            stickerContainer.mainSticker?.textColor?.let { with(StringUtilsV2) { it.extractHexColor() } }?.let { sticker1?.setTextColor(it) }
            sticker1?.background = shape1
            sticker1?.visibility = View.VISIBLE
        } else {
            sticker1?.visibility = View.GONE
        }
        if (stickerContainer.secondarySticker != null){
            val shape1 = GradientDrawable()
            shape1.shape = GradientDrawable.RECTANGLE
            shape1.setColor(
                ColorStateList.valueOf(
                    with(StringUtilsV2) { stickerContainer.secondarySticker?.backgroundColor.extractHexColor() }
                )
            )
            shape1.cornerRadius = AmountUtils.convertDpToPixel(11f).toFloat()
            sticker2?.text = stickerContainer.secondarySticker?.text
            stickerContainer.secondarySticker?.textColor?.let { with(StringUtilsV2) { it.extractHexColor() } }?.let { sticker2?.setTextColor(it) }
            sticker2?.background = shape1
            sticker2?.visibility = View.VISIBLE
        } else {
            sticker2?.visibility = View.GONE
        }
        // This runs after both branches so that a sticker without its own text colour gets the
        // theme surface colour. It also reaches a hidden sticker, where it has no visible effect.
        sticker1?.takeIf { stickerContainer.mainSticker?.textColor == null }?.let { it.setTextColor(ThemeManager.colors.surfacesSurface.toColorInt()) }
        sticker2?.takeIf { stickerContainer.secondarySticker?.textColor == null }?.let { it.setTextColor(ThemeManager.colors.surfacesSurface.toColorInt()) }

        // This is needed because an earlier call may have hidden the whole view.
        visibility = View.VISIBLE

    }


    /**
     * Binds a prepared container with the same per-sticker steps as showStickersForItem but with
     * no theme fallback, so a sticker without a text colour keeps the colour its text view already
     * had.
     */
    fun setValue(stickers : StickerContainer?){
        if (stickers == null || (stickers.mainSticker == null && stickers.secondarySticker == null)){
            visibility = View.GONE
            return
        }
        if (stickers.mainSticker != null){
            val shape1 = GradientDrawable()
            shape1.shape = GradientDrawable.RECTANGLE
            shape1.setColor(stickers.mainSticker?.backgroundColor?.let { ColorStateList.valueOf(with(StringUtilsV2) { it.extractHexColor() }) })
            shape1.cornerRadius = AmountUtils.convertDpToPixel(11f).toFloat()
            sticker1?.text = stickers.mainSticker?.text
            stickers.mainSticker?.textColor?.let { with(StringUtilsV2) { it.extractHexColor() } }?.let { sticker1?.setTextColor(it) }
            sticker1?.background = shape1
            sticker1?.visibility = View.VISIBLE
        } else {
            sticker1?.visibility = View.GONE
        }
        if (stickers.secondarySticker != null){
            val shape1 = GradientDrawable()
            shape1.shape = GradientDrawable.RECTANGLE
            shape1.setColor(stickers.secondarySticker?.backgroundColor?.let { ColorStateList.valueOf(with(StringUtilsV2) { it.extractHexColor() }) })
            shape1.cornerRadius = AmountUtils.convertDpToPixel(11f).toFloat()
            sticker2?.text = stickers.secondarySticker?.text
            stickers.secondarySticker?.textColor?.let { with(StringUtilsV2) { it.extractHexColor() } }?.let { sticker2?.setTextColor(it) }
            sticker2?.background = shape1
            sticker2?.visibility = View.VISIBLE
        } else {
            sticker2?.visibility = View.GONE
        }
        // This undoes any GONE set by an earlier call that had no stickers.
        visibility = View.VISIBLE

    }



}
