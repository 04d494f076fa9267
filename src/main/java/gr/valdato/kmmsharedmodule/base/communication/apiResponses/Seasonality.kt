/*
 * Serializable pair of a seasonality type string and an optional Interval.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class Seasonality (
    var type: String? = null,
    var interval: Interval? = null
)
