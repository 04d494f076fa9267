/*
 * Shows a tag with a variant count and an attribute name, and hides it when there is no positive
 * count. bindAttribute takes the name and count directly. setValuesBySKU fetches the count from
 * UserFavorites and takes a plural-aware name from resources. Both write into the views cached in
 * init and toggle visibility on parentView, the inflated layout's container, rather than on this
 * view.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.MVI_Base_Android.utilities.isNullOrZero
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.shopflix.mobileApp.R

class ProductVariantsTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    parent: ViewGroup? = null,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var attributeValueText: RADBaseTextView? = null
    var attributeNameText: RADBaseTextView? = null
    lateinit var parentView: View

    init {
        // parentView is lateinit but assigned here, so both bind methods use it without a null
        // check.
        val view = LayoutInflater.from(context).inflate(R.layout.product_variations_tag, parent, false)
        attributeNameText = view.findViewById(R.id.attributeNameTextView)
        attributeValueText = view.findViewById(R.id.valueTextView)
        parentView = view.findViewById(R.id.parentLayoutTagView)
        addView(view)
    }

    /**
     * Depending on the value of the info received, view's visibility may change
     */
    fun bindAttribute(attributeName: String?, attributeValue: Int?) {
        if (attributeName == null || attributeName.isEmpty()) {
            // An empty name hides only the name view, while the count decides the tag's visibility
            // below.
            attributeNameText?.visibility = GONE
        } else {
            attributeNameText?.text = attributeName
        }
        if (attributeValue != null) {
            // Zero and negative counts hide the tag: 3 shows positive_amount formatted with 3,
            // while 0 hides it.
            if (attributeValue > 0) {
                attributeValueText?.text = context.getString(R.string.positive_amount, attributeValue.toString())
                parentView.visibility = VISIBLE
            } else {
                parentView.visibility = GONE
            }
        } else {
            parentView.visibility = GONE
        }
    }

    /**
     * Depending on the value of the info received, view's visibility may change
     */
    fun setValuesBySKU(sku: String?) {
        if (sku != null) {
            val algoInfo = UserFavorites.getAlgoliaInfo(sku)
            val variantsCount = algoInfo?.variantsCount
            // The !! below relies on this check having excluded null.
            if (!variantsCount.isNullOrZero()) {
                parentView.visibility = VISIBLE
                val stringValue = variantsCount.toString()
                attributeValueText?.text = context.getString(R.string.positive_amount, stringValue)
                attributeNameText?.let {
                    // getQuantityString picks the plural form matching the count, e.g. one form
                    // for 1 and another for 3 in languages that distinguish them.
                    val pluralString = context.resources.getQuantityString(R.plurals.color_attribute_name, variantsCount!!)
                    it.text = pluralString
                }
            } else {
                parentView.visibility = GONE
            }
        } else {
            parentView.visibility = GONE
        }
    }

}
