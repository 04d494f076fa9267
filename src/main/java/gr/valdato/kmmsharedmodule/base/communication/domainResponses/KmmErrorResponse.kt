/*
 * Serializable error response whose data holds an error model, starting as an empty one rather
 * than null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmErrorResponse : KmmBaseResponse(){
    var data : KmmErrorModel? = KmmErrorModel()
}
