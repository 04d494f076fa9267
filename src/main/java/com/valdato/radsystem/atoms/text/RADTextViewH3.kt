/*
 * Text view that applies the headlineS style from the shared foundations after the base colour is
 * set. Its default style attribute is 0, meaning no default style.
 */
package com.valdato.radsystem.atoms.text

import android.content.Context
import android.util.AttributeSet
import app.theme.FoundationsHolder
import utils.DimensionUtils

public class RADTextViewH3 : RADBaseTextView {

    @JvmOverloads
    public constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = DEFAULT_STYLE3,
    ) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        DimensionUtils.applyTextStyle(this, FoundationsHolder.foundations.textStyles.headlineS)
    }

    companion object {
        private val DEFAULT_STYLE3: Int = 0
    }
}
