/*
 * Base text view that sets the high-emphasis on-surface colour from the shared foundations during
 * construction. Subclasses then apply their own text style in their constructors, after this
 * colour is set.
 */
package com.valdato.radsystem.atoms.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.theme.FoundationsHolder

public open class RADBaseTextView : AppCompatTextView {
    @JvmOverloads
    public constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = DEFAULT_STYLE,
    ) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        // Apply the default text color.
        setTextColor(FoundationsHolder.foundations.colors.onColorsSurfaceHighEmphasis.toColorInt())
    }

    /**
     * Declared final, so the call from the constructor cannot dispatch to a subclass override
     * before that subclass is initialised.
     */
    final override fun setTextColor(color: Int) {
        super.setTextColor(color)
    }

    companion object {
        private const val DEFAULT_STYLE = 0
    }
}
