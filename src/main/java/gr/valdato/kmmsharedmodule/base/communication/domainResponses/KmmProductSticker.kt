/*
 * Serializable sticker with no defaults, so both keys must appear when decoding, though values may
 * be null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmProductSticker (
    var id: String?,
    var name: String?
) {

}
