/*
 * Styles an Android SwitchCompat from the shared theme foundations. Text style, text colour and
 * left-to-right direction are set once at construction. The thumb and track tints are set again
 * whenever the drawable state changes: primary colours when checked, neutral ones when not.
 */
package atoms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.theme.FoundationsHolder
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import utils.DimensionUtils

open class ThemedSwitch(context: Context, attrs: AttributeSet?) :
    SwitchCompat(context, attrs) {

    init {
        DimensionUtils.applyTextStyle(
            this,
            FoundationsHolder.foundations.textStyles.bodySNormal
        )
        setTextColor(FoundationsHolder.foundations.colors.onColorsSurfaceHighEmphasis.toColorInt())
        // Fixing the direction to LTR keeps the label and thumb on the same sides whatever the
        // layout direction of the locale.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
    }


    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Reading isChecked here works because toggling the switch changes its drawable state, and
        // that change triggers this override.
        if (isChecked) {
            DrawableCompat.setTint(
                thumbDrawable,
                FoundationsHolder.foundations.colors.primaryBase.toColorInt()
            )
            DrawableCompat.setTint(
                trackDrawable,
                FoundationsHolder.foundations.colors.primaryLight.toColorInt()
            )
        } else {
            DrawableCompat.setTint(
                thumbDrawable,
                FoundationsHolder.foundations.colors.surfacesSurface.toColorInt()
            )
            DrawableCompat.setTint(
                trackDrawable,
                FoundationsHolder.foundations.colors.grayscale4.toColorInt()
            )
        }
        requestLayout()
        invalidate()
    }
}
