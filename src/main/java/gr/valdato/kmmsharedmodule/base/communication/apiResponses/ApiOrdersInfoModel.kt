/*
 * Kotlinx-serializable model holding two nullable integers, offset and perPage, both null by
 * default.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiOrdersInfoModel {
    var offset: Int? = null
    var perPage: Int? = null
}
