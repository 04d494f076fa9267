/*
 * Serializable response that adds an overridable categories list, null by default, to the fields
 * of KmmBaseResponse.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable
import java.util.ArrayList

@Serializable
open class KmmCategoriesResponse : KmmBaseResponse() {
    open var categories : ArrayList<KmmCategory>? = null
}
