/*
 * Turns a category's text tag into an OfferCategoryType, using Unknown for any text that no entry
 * matches.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

enum class OfferCategoryType(val description: String){
    Unknown("null"),
    Main("main"),
    Virtual("virtual"),
    ProductsOnly("productsOnly"),
    ProductsAndVirtual("productsAndVirtual");

    companion object{
        fun getEnumFromString(text: String?): OfferCategoryType {
            if (text.isNullOrEmpty()) return Unknown
            // The match on description is exact and case-sensitive: "productsOnly" gives
            // ProductsOnly, but "productsonly" gives Unknown.
            return entries.firstOrNull { it.description == text } ?: Unknown
        }
    }
}
