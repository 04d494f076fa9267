/*
 * Shows a coupon toggle row with a switch and either a plain title or a title with the applied
 * code, and recolours the coupon icon to match. bind wires the caller's listener once, and later
 * calls only sync the switch to whether a code exists, muting the listener for that programmatic
 * change. updateCouponState redraws the texts and icon from a given state. The view stays disabled
 * until the first bind, and its enabled state is that of the switch.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import gr.shopflix.mobileApp.R
import theme.ThemeManager

class AddCouponView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, parent: ViewGroup? = null,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var switchView: ShopflixSwitch? = null
    private var titleView: View? = null
    private var titleWithCouponView: View? = null
    private var couponImageView: ImageView? = null
    private var couponCodeView: TextView? = null

    var inited = false

    // Skips the listener call caused by a programmatic state change
    private var suppressListener = false

    init {
        // Inflated without attaching to parent, then added to this FrameLayout as its child.
        val view = LayoutInflater.from(context).inflate(R.layout.add_coupon_view, parent, false)
        switchView = view.findViewById(R.id.switchView)
        titleView = view.findViewById(R.id.titleView)
        titleWithCouponView = view.findViewById(R.id.titleWithCouponView)
        couponImageView = view.findViewById(R.id.couponImageView)
        couponCodeView = view.findViewById(R.id.couponCodeView)
        couponCodeView?.let { coupon ->
            ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt().let {
                coupon.setTextColor(it)
            }
        }
        addView(view)
        isEnabled = false
        couponImageView?.setColorFilter(ThemeManager.colors.grayscale4.toColorInt())
    }


    fun updateCouponState(couponCode: String?, couponFilled: Boolean) {
        // Unlike bind, this does not raise suppressListener, so after bind a real state change
        // here reaches the caller's listener.
        switchView?.isChecked = couponFilled
        if (switchView?.isChecked == true) {
            titleView?.visibility = GONE
            titleWithCouponView?.visibility = VISIBLE
            couponCodeView?.visibility = VISIBLE
            couponCodeView?.text = couponCode
            couponImageView?.setImageResource(2131230839)
            couponImageView?.setColorFilter(ThemeManager.colors.onColorsInfo.toColorInt())
            return
        }
        titleView?.visibility = VISIBLE
        titleWithCouponView?.visibility = GONE
        couponCodeView?.visibility = GONE
        couponImageView?.setImageResource(2131231262)
        couponImageView?.setColorFilter(ThemeManager.colors.grayscale4.toColorInt())

    }

    fun bind(
        couponCode: String?,
        listener: CompoundButton.OnCheckedChangeListener
    ) {
        // A null or empty code means no coupon, so the switch goes off.
        val couponFilled = !couponCode.isNullOrEmpty()
        isEnabled = true
        if (inited) {
            // The field might be not initialized yet
            if (switchView?.isChecked != couponFilled) {
                // The listener itself clears the flag, so it mutes exactly the one callback this
                // change triggers. It is raised only when the state really differs, because an
                // unchanged setChecked fires no callback and would leave it set.
                suppressListener = true
                switchView?.isChecked = couponFilled
            }
        } else {
            // The first bind sets the state before installing the listener, so the initial value
            // never reaches the caller.
            switchView?.setChecked(couponFilled)
            switchView?.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!suppressListener) {
                    listener.onCheckedChanged(buttonView, isChecked)
                }
                suppressListener = false
            }
        }
        inited = true
    }

    /**
     * The enabled state lives on the switch; if the switch is not found, this reports false and
     * setEnabled does nothing.
     */
    override fun isEnabled(): Boolean {
        return switchView?.isEnabled ?: false
    }

    override fun setEnabled(enabled: Boolean) {
        switchView?.isEnabled = enabled
    }
}
