/*
 * A property delegate that calls invalidate on this View whenever its value changes.
 */
package app.ui.observable

import android.view.View

internal fun <T> View.invalidatingProperty(defaultValue: T): InvalidatingProperty<T> {
    return InvalidatingProperty(defaultValue) { invalidate() }
}
