/*
 * Serializable holder of nullable Boolean option flags, read and written through
 * kotlinx.serialization.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class VirtualCategoryOptions {
    /**
     * Each flag starts as null, so a flag that is never set stays null rather than false.
     */
    var categoryLinksTagsOption: Boolean? = null

    var deliveryOption: Boolean? = null

    var discountOption: Boolean? = null

    var discountOption2: Boolean? = null

    var featuresOption: Boolean? = null

    var priceOption: Boolean? = null

    var priceOption2: Boolean? = null

    var productsByImport: Boolean? = null

    var tagsOption: Boolean? = null
}
