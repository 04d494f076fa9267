/*
 * Shows a product price as separately styled units and cents beside a euro symbol, with an
 * optional struck-through list price and an optional "from" label. init inflates the layout from
 * getLayoutId once and caches its children in nullable fields, and every later call updates those
 * cached views in place. Prices come in through setValue directly, or through setPricesBySKU,
 * which looks the product up in UserFavorites and then delegates to setValue.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.MVI_Base_Android.helpers.setMargin
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.shopflix.mobileApp.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import utils.DimensionUtils
import app.theme.TextStyle
import theme.ThemeManager

open class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    parent: ViewGroup? = null
) : LinearLayout(context, attrs, defStyleAttr) {

    var euroSymbol: RADBaseTextView?
    var priceUnitsText: RADBaseTextView?
    var priceDecimalsText: RADBaseTextView?
    var previousPrice: RADBaseTextView?
    var from: RADBaseTextView?

    init {
        // The layout is inflated without attaching so its root can be added below, and parent only
        // supplies layout params. Any id missing from the layout leaves its field null, and every
        // later access goes through safe calls.
        val view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
        euroSymbol = view.findViewById(R.id.euroSymbol)
        priceUnitsText = view.findViewById(R.id.priceUnitsText)
        priceDecimalsText = view.findViewById(R.id.priceDecimalsText)
        previousPrice = view.findViewById(R.id.previousPrice)
        from = view.findViewById(R.id.from)
        previousPrice?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG    // strikethrough
        previousPrice?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        addView(view)
    }

    fun applyTextStyles(unitsTextStyle: TextStyle, decimalsTextStyle: TextStyle) {
        euroSymbol?.let { DimensionUtils.applyTextStyle(it, unitsTextStyle) }
        priceUnitsText?.let { DimensionUtils.applyTextStyle(it, unitsTextStyle) }
        priceDecimalsText?.let { DimensionUtils.applyTextStyle(it, decimalsTextStyle) }
        // Only the headline style moves the cents view down by 8. No other style resets that
        // margin.
        if (unitsTextStyle == ThemeManager.typography.headlineM) {
            priceDecimalsText?.setMargin(top = 8)
        }
    }

    fun applyPriceTextStyles(textStyleListPrice: TextStyle, unitsTextStylePrice: TextStyle, decimalsTextStylePrice: TextStyle) {
        euroSymbol?.let { DimensionUtils.applyTextStyle(it, unitsTextStylePrice) }
        priceUnitsText?.let { DimensionUtils.applyTextStyle(it, unitsTextStylePrice) }
        priceDecimalsText?.let { DimensionUtils.applyTextStyle(it, decimalsTextStylePrice) }
        previousPrice?.let { DimensionUtils.applyTextStyle(it, textStyleListPrice) }
        if (unitsTextStylePrice == ThemeManager.typography.headlineM) {
            priceDecimalsText?.setMargin(top = 8)
        }
    }

    /**
     * Shows the price split into units and decimals, the struck-through list price when it is higher,
     * and the "from" label when requested
     */
    fun setValue(price: Double?, listPrice: Double?, showFrom: Boolean = false) {
        if (price == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // A list price that is equal to or below the price is hidden. INVISIBLE keeps its space,
        // so the row does not shift.
        if (listPrice == null || listPrice <= price) {
            previousPrice?.visibility = View.INVISIBLE
        } else {
            previousPrice?.visibility = View.VISIBLE
            // The list price is formatted to two decimals with the period replaced by a comma,
            // e.g. 19.9 becomes €19,90 in a locale that uses a period for decimals.
            previousPrice?.text = "€" + String.format("%.2f", listPrice).replace(".", ",")
        }

        if (showFrom) {
            from?.visibility = View.VISIBLE
        } else {
            from?.visibility = View.GONE
        }

        // Building from the Double's string keeps 12.5 exact instead of using its binary
        // expansion. toInt then drops digits beyond the cents, so 12.345 gives 1234.
        val pr = BigDecimal(price.toString())
        val d = pr.multiply(BigDecimal(100)).toInt()
        val priceUnits = d / 100
        // Worked cases: 12.5 gives d 1250, units 12 and cents 50. 0.05 gives d 5, padded to 005,
        // units 0 and cents 05. 0.0 gives 000 and cents 00.
        var rem = d.toString()
        if (rem.length == 1) {
            rem = "00$rem"
        }
        // the cents digits are what is left after the units digits
        val priceDecimals = rem.removePrefix(priceUnits.toString())

        // The Italian locale groups thousands with a period, so 1234 shows as 1.234.
        priceUnitsText?.text = NumberFormat.getNumberInstance(Locale.ITALY).format(priceUnits)
        priceDecimalsText?.text = priceDecimals
    }

    fun setFromVisible(isVisible: Boolean) {
        if (isVisible) {
            from?.visibility = View.VISIBLE
        } else {
            from?.visibility = View.GONE
        }
    }

    fun setPricesBySKU(sku: String?) {
        if (sku != null) {
            val algoInfo = UserFavorites.getAlgoliaInfo(sku)
            if (algoInfo != null) {
                // Both flags are nullable, so the label appears only when each is explicitly true.
                setValue(algoInfo.price, algoInfo.listPrice, showFrom = (algoInfo.isFashion == true && algoInfo.hasSizes == true))
            } else {
                visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
    }

    fun setUnitsTextStyle(unitsTextStyle: TextStyle) {
        euroSymbol?.let { DimensionUtils.applyTextStyle(it, unitsTextStyle) }
        priceUnitsText?.let { DimensionUtils.applyTextStyle(it, unitsTextStyle) }
    }

    open fun getLayoutId(): Int = R.layout.product_price_label

}
