/*
 * Holds a cart category as a kotlinx-serializable record; adultContent stays null, not false, when
 * absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCartCategory {
   var id: Int? = null
   var name: String? = null
   var adultContent: Boolean? = null
}
