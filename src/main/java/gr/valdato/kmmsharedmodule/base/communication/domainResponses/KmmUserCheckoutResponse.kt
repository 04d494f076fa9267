/*
 * Extends KmmBaseResponse with a nullable KmmCheckoutModel payload; unlike the post response, it
 * is not marked @Serializable.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

class KmmUserCheckoutResponse : KmmBaseResponse() {
    var data: KmmCheckoutModel? = null
}
