/*
 * Maps checkout product error codes to enum cases, ignoring letter case; null, empty or unknown
 * text becomes Unknown.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

enum class CheckoutProductErrorType(val txt: String) {
    Inactive("inactive"),
    NoReserve("noReserve"),
    LessReserve("lessReserve"),
    Unknown("unknown");

    companion object {
        fun getTypeFromStr(str: String?): CheckoutProductErrorType {
            if (str.isNullOrEmpty()) return Unknown
            for (item in values()) {
                if (str.equals(item.txt, true)) {
                    return item
                }
            }
            return Unknown
        }
    }

}
