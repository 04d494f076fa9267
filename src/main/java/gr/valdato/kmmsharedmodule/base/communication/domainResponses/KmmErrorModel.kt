/*
 * Serializable container for a list of KmmSingleError entries.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmErrorModel {
    /**
     * Defaults to an empty list, so a missing field decodes as empty, not null.
     */
    var errors: ArrayList<KmmSingleError> = arrayListOf()
}
