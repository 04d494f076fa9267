/*
 * Builds one user's loyalty card object, deriving its ids and barcode from userId and cardId; for
 * example, user u with card 7 gives id u.sampleshop_myClub_7.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class LoyaltyObject(userId: String, cardId: String) {

    var classId: String? = "$userId.SampleshopMyClub"
    var id: String? = "$userId.sampleshop_myClub_$cardId"
    var state: String? = "active"
    var barcode: Barcode? = Barcode(cardId)
    var accountId: String? = cardId

    class Barcode(cardId: String) {
        var type: String? = "CODE_128"
        var value: String? = cardId
        var alternateText: String? = cardId
    }
}
