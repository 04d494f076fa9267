/*
 * Serializable leg model whose nullable duration nests an ApiDirectionDuration object.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiDirectionLeg {
    var duration: ApiDirectionDuration? = null
}
