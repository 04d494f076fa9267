/*
 * Shows a headline-sized price as units and cents beside a euro symbol, plus a struck-through list
 * price only when that exceeds the price. Like PriceView, it inflates the layout once in init,
 * caches the children and updates them in setValue. It has no "from" label and no style methods.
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
import gr.shopflix.mobileApp.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import theme.ThemeManager

open class PriceViewH1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    parent: ViewGroup? = null
) : LinearLayout(context, attrs, defStyleAttr) {

    var euroSymbol: RADBaseTextView?
    var priceUnitsText: RADBaseTextView?
    var priceDecimalsText: RADBaseTextView?
    var previousPrice: RADBaseTextView?

    init {
        val view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
        euroSymbol = view.findViewById(R.id.euroSymbol)
        priceUnitsText = view.findViewById(R.id.priceUnitsText)
        priceDecimalsText = view.findViewById(R.id.priceDecimalsText)
        previousPrice = view.findViewById(R.id.previousPrice)
        previousPrice?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG    // strikethrough
        previousPrice?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        addView(view)
    }

    fun setValue(price: Double?, listPrice: Double?) {
        if (price == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        if (listPrice == null || listPrice <= price) {
            // GONE collapses the list price's space, unlike the INVISIBLE used in PriceView.
            previousPrice?.visibility = View.GONE
        } else {
            previousPrice?.visibility = View.VISIBLE
            val text = "€" + String.format("%.2f", listPrice).replace(".", ",")
            previousPrice?.text = text
        }

        // Despite the name, this holds the whole price in cents, e.g. 12.05 becomes 1205, giving
        // priceUnits 12 and cents 5.
        val units =
            BigDecimal(price.toString()).multiply(BigDecimal(100)).toInt()
        val priceUnits = units / 100
        // non-negative remainder of the cents
        val cents = units.mod(100)
        // Single digits are padded, so 5 shows as 05. The zero branch yields the same 00 that
        // padding would.
        val priceDecimals = if (cents == 0) "00" else cents.toString().padStart(2, '0')

        // Thousands are grouped with a period, e.g. 1234 shows as 1.234.
        priceUnitsText?.text = NumberFormat.getNumberInstance(Locale.ITALY).format(
            priceUnits
        )
        priceDecimalsText?.text = priceDecimals
    }

    open fun getLayoutId(): Int = R.layout.product_price_label_h1

}
