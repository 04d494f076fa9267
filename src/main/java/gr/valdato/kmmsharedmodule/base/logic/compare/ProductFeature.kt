/*
 * Holds one table row: an optional heading, a property name, then the left and right values.
 */
package gr.valdato.kmmsharedmodule.base.logic.compare

class ProductFeature {
    var title: String? = null
    var subtitle: String? = null
    var value1: String? = null
    var value2: String? = null
}
