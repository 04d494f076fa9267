/*
 * A delegated property that stores a value and calls invalidator only when a set changes it by
 * equality, so setting an equal value does nothing.
 */
package app.ui.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class InvalidatingProperty<T>(
    defaultValue: T,
    private val invalidator: () -> Unit,
) : ReadWriteProperty<Any?, T> {

    var value: T = defaultValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value != value) {
            this.value = value
            invalidator()
        }
    }
}
