/*
 * Serializable paging state; all counters start at zero and hasNext starts false.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class DomainLucentPaginatedData {
    var total: Int = 0
    var current: Int = 0
    var limit: Int = 0
    var last: Int = 0
    var hasNext: Boolean = false
}
