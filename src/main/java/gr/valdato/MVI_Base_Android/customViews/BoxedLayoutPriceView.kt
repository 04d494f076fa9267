/*
 * Reuses PriceView but supplies the boxed product price label layout through getLayoutId.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import gr.shopflix.mobileApp.R

open class BoxedLayoutPriceView : PriceView{
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, null)
    /**
     * Passes context, attrs and defStyleAttr to PriceView; parent is not used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, parent: ViewGroup?) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int {
        return R.layout.boxed_layout_product_price_label
    }
}
