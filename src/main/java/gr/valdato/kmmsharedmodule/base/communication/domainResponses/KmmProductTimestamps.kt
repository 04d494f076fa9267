/*
 * Serializable pair of optional Long timestamps; missing keys decode to null through the defaults.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmProductTimestamps (
    var created: Long? = null,
    var updated: Long? = null
) {
}
