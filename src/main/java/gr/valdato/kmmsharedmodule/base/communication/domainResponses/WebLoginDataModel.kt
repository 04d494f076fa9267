/*
 * Serializable pair of nullable key and link strings, both null until set.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class WebLoginDataModel {
    var key: String? = null

    var link: String? = null
}
