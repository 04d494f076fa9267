/*
 * Serializable holder for an optional integer duration value, left null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiDirectionDuration {
    var value: Int? = null
}
