/*
 * Extension helpers that turn the coupon reply's data into domain coupon lists.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmECouponModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.isInactive
import gr.valdato.kmmsharedmodule.base.communication.domainModels.toECouponLocal

fun <T> List<T>.toArrayList(): ArrayList<T> = ArrayList(this)

/**
 * Each call maps every coupon again and keeps only the requested side. A null data yields an empty
 * list, and passing true keeps the coupons whose isInactive() is false.
 */
fun KmmApiWaveCouponsResponse.transformToDomainList(active: Boolean) : ArrayList<KmmECouponModel> {
	return if(active) {
		(data?.map { it.toECouponLocal() } ?: listOf()).filter {
			!it.isInactive()
		}.toArrayList()
	} else {
		(data?.map { it.toECouponLocal() } ?: listOf()).filter {
			it.isInactive()
		}.toArrayList()
	}
}
