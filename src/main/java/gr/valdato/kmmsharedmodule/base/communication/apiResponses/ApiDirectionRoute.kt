/*
 * Serializable route model holding a nullable list of legs, null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class ApiDirectionRoute{
    var legs: ArrayList<ApiDirectionLeg>? = null
}
