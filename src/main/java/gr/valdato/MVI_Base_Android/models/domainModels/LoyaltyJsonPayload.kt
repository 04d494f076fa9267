/*
 * Groups loyalty classes and loyalty objects in lists; the no-argument constructor leaves both
 * null, while the two-argument one makes one-element lists.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

import java.util.ArrayList

class LoyaltyJsonPayload {

    var loyaltyClasses: ArrayList<LoyaltyClass>? = null
    var loyaltyObjects: ArrayList<LoyaltyObject>? = null

    constructor()
    constructor(loyaltyClass: LoyaltyClass, loyaltyObject: LoyaltyObject) {
        loyaltyClasses = ArrayList<LoyaltyClass>().apply {
            add(loyaltyClass)
        }
        loyaltyObjects = ArrayList<LoyaltyObject>().apply {
            add(loyaltyObject)
        }
    }
}
