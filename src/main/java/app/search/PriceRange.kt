/*
 * Holds a mutable price slider description: its bounds, the user's selection, step size and
 * default, all nullable.
 */
package app.search

class PriceRange {
    var unit: FilterBound? = null
    var minValue: Float? = null
    var maxValue: Float? = null
    var selectedMin: Float? = null
    var selectedMax: Float? = null
    var stepSize: Float? = null
    var defaultValue: Float? = null
}
