/*
 * Builds a directions domain response from the serialized reply, holding the travel time of the
 * first leg of the first route split into hours and remaining minutes. With no route, no leg or no
 * duration value, the response is returned with hours and minutes unassigned.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmDirectionsResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiDirectionsResponse : KmmApiBaseResponse() {
    var routes: ArrayList<ApiDirectionRoute>? = null

    override suspend fun transform(): KmmBaseResponse {
        return KmmDirectionsResponse().also {
            // These two checks guard the index-0 reads below, so an empty route or leg list never
            // reaches get(0).
            if (routes?.isNotEmpty() == true && // check if we have at least one route
                !routes?.get(0)?.legs.isNullOrEmpty() // and at least one leg in it
            ) {
                // A null duration or value leaves the also block early, so hours and minutes stay
                // unset.
                val totalDurationSeconds = routes?.get(0)?.legs?.get(0)?.duration?.value ?: return@also
                var minutes = totalDurationSeconds / TIME_VALUES_PER_PARENT_VALUE // convert to minutes

                val hours = minutes / TIME_VALUES_PER_PARENT_VALUE // convert to hours
                if (hours > 0) {
                    // Example: 7320 seconds gives 122 minutes and 2 hours, and minutes becomes 122
                    // mod 60 = 2.
                    minutes = minutes.mod(TIME_VALUES_PER_PARENT_VALUE)
                    it.hours = hours
                    it.minutes = minutes
                } else {
                    // Under an hour, for example 2700 seconds, minutes stays 45 and hours is set
                    // to 0.
                    it.hours = 0
                    it.minutes = minutes
                }
            }
        }
    }
}
