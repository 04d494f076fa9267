/*
 * Recolours a themed switch whenever its drawable state changes, such as on checking or
 * unchecking. The thumb always takes the surface colour. The track takes the light primary colour
 * when checked and grayscale4 otherwise, and the view then re-lays out and redraws.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import atoms.ThemedSwitch
import androidx.core.graphics.drawable.DrawableCompat
import theme.ThemeManager

class ShopflixSwitch(context: Context, attrs: AttributeSet?) : ThemedSwitch(context, attrs) {

    public override fun drawableStateChanged() {
        super.drawableStateChanged()

        if (isChecked) {
            DrawableCompat.setTint(thumbDrawable, ThemeManager.colors.surfacesSurface.toColorInt())
            DrawableCompat.setTint(trackDrawable, ThemeManager.colors.primaryLight.toColorInt())
        } else {
            DrawableCompat.setTint(thumbDrawable, ThemeManager.colors.surfacesSurface.toColorInt())
            DrawableCompat.setTint(trackDrawable, ThemeManager.colors.grayscale4.toColorInt())
        }
        requestLayout()
        invalidate()

    }


}
