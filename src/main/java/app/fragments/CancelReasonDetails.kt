/*
 * Holds a nullable cancel reason and its details, both set from the constructor and changeable
 * afterwards.
 */
package app.fragments

class CancelReasonDetails(cancelReason: String?, cancelDetails: String?) {
    var reason: String? = null
    var details: String? = null

    init {
        this.reason = cancelReason
        this.details = cancelDetails
    }
}
