/*
 * Serializable response holding a nullable list of stores, which may contain null entries.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class GetShopsResponse : KmmBaseResponse() {
    var stores: ArrayList<StoreModel?>? = null
}
