/*
 * Stores padding in Dp for each side and converts it to Compose padding.
 */
package app.theme

import androidx.compose.foundation.layout.PaddingValues as ComposePaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class PaddingValues(
    var top: Dp,
    var bottom: Dp,
    var left: Dp,
    var right: Dp,
) {
    constructor() : this(0.dp, 0.dp, 0.dp, 0.dp)

    constructor(all: Dp) : this(all, all, all, all)

    /**
     * An explicit side wins over its axis value. For example, horizontal = 8.dp with left = 2.dp
     * gives left 2 and right 8.
     */
    constructor(
        horizontal: Dp = 0.dp,
        vertical: Dp = 0.dp,
        top: Dp? = null,
        bottom: Dp? = null,
        left: Dp? = null,
        right: Dp? = null,
    ) : this(
        top = top ?: vertical,
        bottom = bottom ?: vertical,
        left = left ?: horizontal,
        right = right ?: horizontal,
    )

    /**
     * Compose's four-argument PaddingValues takes start, top, end, bottom, so left maps to start
     * and right to end.
     */
    fun toAbsolutePadding(): ComposePaddingValues = ComposePaddingValues(left, top, right, bottom)
}
