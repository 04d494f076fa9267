/*
 * Serializable paged coupon reply holding paging counters and separate active and inactive coupon
 * lists, each defaulting to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmECouponModel
import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
class KmmWaveCouponsResponse(
        var pageSize : Int? = null ,
        var pageNumber : Int? = null,
        var totalCount: Int? = null,
        var totalPages: Int? = null,
        var activeList : ArrayList<KmmECouponModel>? = null,
        var inactiveList: ArrayList<KmmECouponModel>? = null
) : KmmBaseResponse()
