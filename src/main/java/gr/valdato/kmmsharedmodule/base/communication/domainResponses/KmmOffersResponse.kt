/*
 * Adds a nullable, mutable ArrayList of KmmProductOffer items to the KmmBaseResponse fields.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

class KmmOffersResponse : KmmBaseResponse(){
    var offers: ArrayList<KmmProductOffer>? = null
}
