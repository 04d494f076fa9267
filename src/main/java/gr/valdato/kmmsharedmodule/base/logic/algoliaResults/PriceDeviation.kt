/*
 * Closed set of three price outcomes, each a singleton object.
 */
package gr.valdato.kmmsharedmodule.base.logic.algoliaResults

sealed class PriceDeviation {
    object Normal: PriceDeviation()
    object Failure1: PriceDeviation()
    object Failure2: PriceDeviation()
}
