/*
 * Turns Int.MIN_VALUE into null and returns every other Int unchanged.
 */
package app.ui.observable

internal fun Int.toNullableInt(): Int? {
    return this.takeIf { it != Int.MIN_VALUE }
}
