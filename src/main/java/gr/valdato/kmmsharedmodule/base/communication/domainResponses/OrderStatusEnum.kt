/*
 * Maps order status display titles to enum constants and tells whether a status is still open.
 * getEnumByString turns a received title into a constant, falling back to UKNOWN, and
 * isNotCompletedStatus then tests that constant.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

enum class OrderStatusEnum(val title: String) {
    EnRouteToShop("Καθ' οδόν προς το κατάστημα"),
    Preorder("-- Προπαραγγελία"),
    Completed("Ολοκληρώθηκε"),
    Rejected("Απορρίφθηκε"),
    PartialDelivery("Μερική παράδοση"),
    PaymentFailure("Αποτυχία πληρωμής"),
    Processing("Σε Επεξεργασία"),
    ToBeSent("Προς Αποστολή"),
    Cancelled("Ακυρώθηκε"),
    GivenToCourier("Παραδόθηκε στην Courier"),
    Delivered("Παραδόθηκε"),
    FailureToDeliver("Αδυναμία Παράδοσης"),
    PaymentCheck("Έλεγχος πληρωμής"),
    Submitted("Καταχωρήθηκε"),
    DeliveredToStore("Παραδόθηκε στο κατάστημα"),
    ReturnRegistered("Η επιστροφή καταχωρήθηκε"),
    ReturnCompleted("Η επιστροφή ολοκληρώθηκε"),
    ReturnProcessing("Επεξεργασία επιστροφής"),
    ReturnCancelled("Η επιστροφή ακυρώθηκε"),
    AwaitingCall("-- Αναμονη Κλησης"),
    PendingReturn("Εκκρεμεί Επιστροφή"),
    PaymentIsBeingProcessed("Έλεγχος Πληρωμής"),
    DeliveredToThirdParty("Έτοιμο για Παραλαβή"),
    UKNOWN("UKNOWN");

    companion object {
        /**
         * Exact, case-sensitive match against each title in declaration order, so "Έλεγχος
         * πληρωμής" and "Έλεγχος Πληρωμής" resolve to different constants; null or any unmatched
         * text, such as a title with a trailing space, yields UKNOWN.
         */
        fun getEnumByString(string: String?): OrderStatusEnum {
            if (string == null) return UKNOWN
            for (ose in OrderStatusEnum.values()) {
                if (string == ose.title) {
                    return ose
                }
            }
            return UKNOWN
        }

        /**
         * Extension declared in the companion, so callers must import it; it returns true for
         * every status but the six listed here, including UKNOWN and all return statuses.
         */
        fun OrderStatusEnum.isNotCompletedStatus(): Boolean {
            return this != FailureToDeliver && this != Delivered && this != Cancelled && this != PaymentFailure
                    && this != Rejected && this != Completed
        }
    }
}
