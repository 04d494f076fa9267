/*
 * Text view that applies the titleL style from the shared foundations after the base colour is
 * set. Its default style attribute is 0, meaning no default style.
 */
package com.valdato.radsystem.atoms.text

import android.content.Context
import android.util.AttributeSet
import app.theme.FoundationsHolder
import utils.DimensionUtils

public class RADTextViewH4 : RADBaseTextView {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = DEFAULT_STYLE4,
    ) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        DimensionUtils.applyTextStyle(this, FoundationsHolder.foundations.textStyles.titleL)
    }

    companion object {
        private val DEFAULT_STYLE4: Int = 0
    }
}
