/*
 * Serializable vendor rating in which the score and the vote count may both be null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class Rating {
    var score: Double? = null
    var votes: Int? = null
}
