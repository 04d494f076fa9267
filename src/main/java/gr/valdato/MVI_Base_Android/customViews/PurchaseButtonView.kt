/*
 * Builds a rounded card that shows an item count and a price on a purchase button. The constructor
 * inflates the layout from getLayoutId, tints the texts with the theme colour and starts the card
 * disabled and dimmed. setPriceAndAmount and the setValue overloads fill the texts, show the card
 * and usually enable it, while a null argument hides the whole card. The overridden setEnabled
 * ties transparency to the enabled state.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg
import com.valdato.radsystem.atoms.text.RADTextViewH3
import gr.shopflix.mobileApp.R
import utils.DimensionUtils
import theme.ThemeManager

open class PurchaseButtonView : CardView {

    var purchaseButtonTitle: RADTextViewH3?
    var updateCartTitle : RADTextViewH3?
    var productAmount : RADTextViewBodyReg?
    var productPriceAmount : RADTextViewH3?

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, null) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, parent: ViewGroup?) : super(context, attrs, defStyleAttr) {
        // getLayoutId runs inside the constructor, so a subclass override must not rely on its own
        // properties, which are not yet initialised. The layout is inflated unattached and added
        // below.
        val view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)

        purchaseButtonTitle = view.findViewById<RADTextViewH3>(R.id.purchase_button_title)
        updateCartTitle = view.findViewById<RADTextViewH3>(R.id.update_button_title)
        productAmount = view.findViewById<RADTextViewBodyReg>(R.id.product_amount)
        productPriceAmount = view.findViewById<RADTextViewH3>(R.id.product_price_amount)

        purchaseButtonTitle?.setTextColor(ThemeManager.colors.onColorsPrimary.toColorInt())
        updateCartTitle?.setTextColor(ThemeManager.colors.onColorsPrimary.toColorInt())
        productAmount?.setTextColor(ThemeManager.colors.onColorsPrimary.toColorInt())
        productPriceAmount?.setTextColor(ThemeManager.colors.onColorsPrimary.toColorInt())
        updateCartTitle?.visibility = View.GONE

        addView(view)

        // This goes through the overridden setEnabled, which also sets alpha to 0.7, so the card
        // stays disabled until a price or amount arrives.
        isEnabled = false
        alpha = 0.7f

        setRadius(
            DimensionUtils.dpToPx(8f)
        )
    }

    /**
     * These hold the last non-null price and quantity passed to the setters.
     */
    var priceStored: String? = null
    var amountStored: Int? = null

    /**
     * Both values are needed: if either is null the whole card is GONE and nothing is stored. With
     * forceEnable false the texts update but a disabled card stays dimmed.
     */
    fun setPriceAndAmount(price: String?, productQuantity: Int?, forceEnable : Boolean = true){
        if (price != null && productQuantity != null){

            visibility = View.VISIBLE
            if (forceEnable){
                isEnabled = true
                alpha = 1f
            }

            priceStored = price
            amountStored = productQuantity
            productAmount?.visibility = View.VISIBLE
            productPriceAmount?.visibility = View.VISIBLE

            // A quantity of 2 uses the plural string, while 1, 0 or a negative value uses the
            // singular one, with the number passed as text.
            if (productQuantity > 1){
                productAmount?.text = context?.getString(R.string.title_purchase_button_details_plural, productQuantity.toString())
            } else {
                productAmount?.text = context?.getString(R.string.title_purchase_button_details_singular, productQuantity.toString())
            }
            // Prices that already carry the euro sign are shown as they are
            if (price.contains("€")){
                productPriceAmount?.text = price
            } else {
                productPriceAmount?.text = context?.getString(R.string.euro_without_space, price)
            }

        } else {
            visibility = View.GONE
        }
    }

    /**
     * Only the count and price texts are hidden; a later setPriceAndAmount or setValue makes the
     * matching text visible again.
     */
    fun hideDetails(){
        productPriceAmount?.visibility = View.GONE
        productAmount?.visibility = View.GONE
    }

    open fun getLayoutId() : Int = R.layout.purchase_button_view


    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled){
            alpha = 1f
        } else {
            alpha = 0.7f
        }
    }

    fun setTitle(buttonTitle : String?){
        if (buttonTitle != null){
            purchaseButtonTitle?.text = buttonTitle
        }
    }

    /**
     * Always enables the card and shows the price through the euro format string, leaving the
     * count text untouched.
     */
    fun setValue(price : String?){
        if (price == null){
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            isEnabled = true
            alpha = 1f
            priceStored = price
            productPriceAmount?.visibility = View.VISIBLE
            productPriceAmount?.text = context?.getString(R.string.euro_without_space, priceStored)
        }
    }

    /**
     * Updates only the count, with the same plural rule as setPriceAndAmount, and always enables
     * the card; a null quantity hides the whole card.
     */
    fun setValue(productQuantity : Int?){

        if (productQuantity == null){
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            isEnabled = true
            alpha = 1f
            amountStored = productQuantity
            productAmount?.visibility = View.VISIBLE
            if (productQuantity > 1){
                productAmount?.text = context?.getString(R.string.title_purchase_button_details_plural, productQuantity.toString())
            } else {
                productAmount?.text = context?.getString(R.string.title_purchase_button_details_singular, productQuantity.toString())
            }
        }

    }









}
