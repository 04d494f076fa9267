/*
 * Response that adds a nullable list of category filters to KmmBaseResponse.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCategoryFiltersResponse : KmmBaseResponse() {
    var data: ArrayList<KmmCategoryFilter>? = null;
}
