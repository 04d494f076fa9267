package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import atoms.ThemedSwitch
import drawable.DrawableTint
import theme.ThemeManager

class ShopflixSwitch(context: Context, attrs: AttributeSet?) : ThemedSwitch(context, attrs) {

    /**
     * Runs on every drawable state change, including check toggles, so the tints are re-read from
     * the current theme each time. The thumb colour is the same in both states; only the track
     * switches between trackOn and trackOff.
     */
    public override fun drawableStateChanged() {
        super.drawableStateChanged()

        if (isChecked) {
            DrawableTint.setTint(thumbDrawable, ThemeManager.instance().thumb().color())
            DrawableTint.setTint(trackDrawable, ThemeManager.instance().trackOn().color())
        } else {
            DrawableTint.setTint(thumbDrawable, ThemeManager.instance().thumb().color())
            DrawableTint.setTint(trackDrawable, ThemeManager.instance().trackOff().color())
        }
        requestLayout()
        invalidate()

    }


}
