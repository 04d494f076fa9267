/*
 * Converts a paged coupon reply into a KmmWaveCouponsResponse by copying the four paging counts
 * and then splitting the coupons into active and inactive lists through transformToDomainList.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmWaveCouponsResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiWaveCouponsResponse : KmmApiBaseResponse() {
	val pageSize: Int? = null
	val pageNumber: Int? = null
	val totalCount: Int? = null
	val totalPages: Int? = null
	var data: MutableList<KmmApiWaveCouponData>? = null
	
	override suspend fun transform() : KmmWaveCouponsResponse {
		val domain = KmmWaveCouponsResponse()
		
		try {
			domain.pageSize = this.pageSize
			domain.pageNumber = this.pageNumber
			domain.totalCount = this.totalCount
			domain.totalPages = this.totalPages
			
			domain.activeList = transformToDomainList(true)
			domain.inactiveList = transformToDomainList(false)
			
		} catch (e: Exception) {
			// If copying throws, the reply is marked unsuccessful instead of the exception
			// propagating.
			e.printStackTrace()
			this.success = false
		}
		
		// Reached even after a caught exception, so a partly filled domain object is still
		// returned.
		super.transform(domain)
		return domain
	}
}
