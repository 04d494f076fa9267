package gr.valdato.kmmsharedmodule.base.communication.repositories.storeLocator

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiDirectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetStoresResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url

/*
    Class         :         StoreLocatorRemoteImpl
    Description   :         Store locator's remote implementation.
 */
class StoreLocatorRemoteImpl : StoreLocatorRemote {

    /*
    Function      :         getDirections.
    Description   :         Function that requests directions from the Google Directions API.
    Arguments     :         parameters(String) -> parameters of the directions request.
    */
    override suspend fun getDirections(parameters: String): KmmApiDirectionsResponse {
        // Plain client, unlike the auth client in getStores, because this request goes to the
        // Google Directions URL rather than the base URL.
        val insHttpClient = RestClient.simpleHttpClient
        val url = RestClient.constructGoogleDirectionsURL(parameters)
        // body() deserializes the reply into the declared response type and throws if the payload
        // does not match it.
        return insHttpClient.get {
            url(url)
        }.body()
    }

    /*
        Function      :         getStores.
        Description   :         Function that provides the stores.
        Arguments     :         Nothing.
        */
    override suspend fun getStores(): KmmApiGetStoresResponse {
        val insHttpClient = RestClient.authHttpClient
        // The query string is fixed, so every call fetches the same store list with locale el,
        // whatever the caller's own locale.
        val url = RestClient.constructBaseURL("shopflix/v1/mm/stores?acs=all&isCheckout=false&locale=el")
        return insHttpClient.get {
            url(url)
        }.body()
    }

}
