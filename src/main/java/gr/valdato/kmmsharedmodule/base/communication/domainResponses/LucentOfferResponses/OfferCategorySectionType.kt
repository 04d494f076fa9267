/*
 * Turns a section's text tag into a layout kind, using Unknown for any text that no entry matches.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

enum class OfferCategorySectionType(val description: String){
    Unknown("null"),
    Boxed("box"),
    Horizontal("horizontal"),
    Banner("banner");

    companion object{
        fun getEnumFromString(text: String?): OfferCategorySectionType {
            // Null or empty text returns Unknown before the search. The literal text "null" also
            // gives Unknown, because it equals Unknown's description.
            if (text.isNullOrEmpty()) return Unknown
            // The comparison is exact and case-sensitive: "box" gives Boxed, but "Box" gives
            // Unknown.
            return entries.firstOrNull { it.description == text } ?: Unknown
        }
    }
}
