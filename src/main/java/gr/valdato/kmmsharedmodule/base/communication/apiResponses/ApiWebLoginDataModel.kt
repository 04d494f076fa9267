/*
 * Serializable response whose key and link are copied field by field into a WebLoginDataModel by
 * transform.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.WebLoginDataModel
import kotlinx.serialization.Serializable

@Serializable
class ApiWebLoginDataModel {
    var key: String? = null
    var link: String? = null

    /**
     * Builds a new domain object on each call; null values pass through unchanged.
     */
    fun transform(): WebLoginDataModel {
        val domainEntity = WebLoginDataModel()
        domainEntity.key = key
        domainEntity.link = link
        return domainEntity
    }
}
