/*
 * Enumerates six numeric comparisons, with a lookup that matches enum names to text regardless of
 * case.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers

enum class NumericRelationship {
    Greater,
    Less,
    EqualOrGreater,
    EqualOrLess,
    Equal,
    Different;

    companion object {
        /**
         * Returns null for null or unmatched text, so "equalorless" yields EqualOrLess and
         * "between" yields null.
         */
        fun getRelationshipFromString(text: String?): NumericRelationship? {
            text ?: return null
            for (relationship in values()) {
                if (relationship.name.equals(text, ignoreCase = true)) {
                    return relationship
                }
            }
            return null
        }
    }
}
