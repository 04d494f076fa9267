/*
 * Maps coupon status text to enum values.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

enum class PublicCouponStatus(val description : String) {
    Unknown ("null"),
    Claimed ("claimed"),
    Unclaimed ("unclaimed");

    companion object {
        /**
         * Compares the text exactly with each description in declaration order; null, empty or
         * unmatched text gives Unknown.
         */
        fun getEnumFromString(text : String?): PublicCouponStatus {

            if (text.isNullOrEmpty()) {
                return Unknown
            }

            for (value in values()) {
                if (value.description == text) return value
                else continue
            }
            return Unknown
        }
    }
}
