/*
 * Serializable status with optional title and subtitle; the status starts as Neutral and both
 * texts start as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmUIStatusModel {
    var status: StatusEnum = StatusEnum.Neutral
    var title: String? = null
    var subtitle: String? = null
}
