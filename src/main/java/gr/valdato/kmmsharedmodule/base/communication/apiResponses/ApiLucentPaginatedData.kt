/*
 * Serializable holder for paging metadata, where each field falls back to zero or false when
 * absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiLucentPaginatedData {
    var total: Int = 0
    var current: Int = 0
    var limit: Int = 0
    var last: Int = 0
    var hasNext: Boolean = false
}
