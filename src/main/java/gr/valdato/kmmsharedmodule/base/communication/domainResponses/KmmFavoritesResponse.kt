/*
 * Serializable response listing favorite products; the list starts empty rather than null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmFavoritesResponse : KmmBaseResponse(){
    var favorites : ArrayList<FavoriteProduct>? = ArrayList()
}
