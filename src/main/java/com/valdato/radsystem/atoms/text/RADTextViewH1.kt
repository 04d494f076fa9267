/*
 * Text view that applies the headlineL style from the shared foundations after the base
 * constructor sets the default colour.
 */
package com.valdato.radsystem.atoms.text

import android.content.Context
import android.util.AttributeSet
import app.theme.FoundationsHolder
import utils.DimensionUtils

public class RADTextViewH1 : RADBaseTextView {
    @JvmOverloads
    public constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        DimensionUtils.applyTextStyle(this, FoundationsHolder.foundations.textStyles.headlineL)
    }
}
