/*
 * Converts a deserialized store-list reply into a GetShopsResponse by copying each store DTO's
 * fields into a StoreModel. transform reads storesDto and builds a fresh list only when a stores
 * list is present. It calls makeGeoLocation on each model after every field, including longitude
 * and latitude, has been copied.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.GetShopsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.StoreModel
import kotlinx.serialization.Serializable

@Serializable
class KmmApiGetStoresResponse : KmmApiBaseResponse() {
    var storesDto: KmmApiStoresDto? = null
    var result:String?= null

    override suspend fun transform(): GetShopsResponse {

        val res = GetShopsResponse()

        storesDto?.run {
            // When storesDto or its stores list is null, res.stores is left as GetShopsResponse
            // creates it; an empty stores list yields an empty, non-null list.
            stores?.let { list ->
                res.stores = arrayListOf()

                list.forEach {

                    val model = StoreModel()
                    model.name = it.storeSlug
                    model.longitude = it.longitude
                    model.latitude = it.latitude
                    model.phoneNum = it.phoneNumber
                    model.email = it.email
                    model.address = it.address1
                    model.calendarInfo = it.hours
                    model.city = it.city
                    model.postalCode = it.postalCode
                    model.makeGeoLocation()


                    res.stores?.add(model)
                }
            }
        }

        return res
    }
}
