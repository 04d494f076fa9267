/*
 * Shorthands that set a view GONE, which removes it from layout, or VISIBLE.
 */
package app.ui.effects

import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
