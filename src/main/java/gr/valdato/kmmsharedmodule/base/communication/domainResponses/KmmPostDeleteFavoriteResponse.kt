/*
 * Extends KmmBaseResponse with a nullable FavoriteProduct payload that stays null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmPostDeleteFavoriteResponse: KmmBaseResponse(){
    var data : FavoriteProduct? = null
}
