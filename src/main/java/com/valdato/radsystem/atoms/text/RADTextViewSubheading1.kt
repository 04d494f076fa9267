/*
 * Text view that applies the titleM style from the shared foundations after the base constructor
 * sets the default colour.
 */
package com.valdato.radsystem.atoms.text

import android.content.Context
import android.util.AttributeSet
import app.theme.FoundationsHolder
import utils.DimensionUtils

public class RADTextViewSubheading1 : RADBaseTextView {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        DimensionUtils.applyTextStyle(this, FoundationsHolder.foundations.textStyles.titleM)
    }
}
