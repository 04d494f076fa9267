/*
 * Serializable wrapper holding the list of KmmApiStore entries; null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
class KmmApiStoresDto {
    var stores: ArrayList<KmmApiStore>? = null
}
