/*
 * Stands in for the network side of the user profile repository by returning canned JSON bodies,
 * decoded into the same response types a real remote would return. Each operation reads one of the
 * public function-typed properties, and the init block points each property at a decoder for one
 * of the private JSON strings. A few methods pick between a success body and an error body from
 * their arguments. The only state outside this object is the shared UserFavorites.favorites, which
 * getFavorites reads. No call order is needed after construction, and tests can replace any
 * property to change what a method returns.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddressRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiFavoriteRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiUpdateUserProfileRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddressResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddressesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiFavoritesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiPostDeleteFavoriteResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiShippingIdsResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserProfileResponse
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRemoteMock

class UserProfileRemoteMock : KmmBaseRemoteMock(), UserProfileRemote {

    /**
     * Each property is a var holding a no-argument function, so a test can assign its own lambda
     * and the matching method returns that from then on. Every default here is replaced in init
     * before the constructor returns.
     */
    var whenUserProfileResponse: () -> KmmApiUserProfileResponse = { KmmApiUserProfileResponse() }
    var whenUserProfileAddressResponse: () -> ApiAddressesResponse = { ApiAddressesResponse() }
    var whenUserProfileDeleteAddressResponseSuccess: () -> KmmApiEmptyResponse = { KmmApiEmptyResponse() }
    var whenUserProfileDeleteAddressResponseError: () -> KmmApiEmptyResponse = { KmmApiEmptyResponse() }
    var whenUserCreateAddressResponse: () -> ApiAddressResponse = { ApiAddressResponse() }
    var whenUserCreateAddressResponseError: () -> ApiAddressResponse = { ApiAddressResponse() }
    var whenUserFavoritesResponse: () -> KmmApiFavoritesResponse = { KmmApiFavoritesResponse() }
    var whenUserFavoritesEmptyResponse: () -> KmmApiFavoritesResponse = { KmmApiFavoritesResponse() }
    var whenUserDeletesFavoriteResponse: () -> KmmApiPostDeleteFavoriteResponse = { KmmApiPostDeleteFavoriteResponse() }
    var whenUserAddsFavoriteResponse: () -> KmmApiPostDeleteFavoriteResponse = { KmmApiPostDeleteFavoriteResponse() }
    var whenGetShippingIdsResponse: () -> KmmApiShippingIdsResponse = { KmmApiShippingIdsResponse() }
    var whenGetShippingIdsResponseSingle: () -> KmmApiShippingIdsResponse = { KmmApiShippingIdsResponse() }
    var whenGetShippingIdsResponseEmpty: () -> KmmApiShippingIdsResponse = { KmmApiShippingIdsResponse() }
    var whenGetShippingIdsResponseError: () -> KmmApiShippingIdsResponse = { KmmApiShippingIdsResponse() }

    /**
     * This body and baseResponseError are decoded only by the deleteAddress pair of properties.
     * One carries code 200 and success true, the other code 401 and success false.
     */
    private val baseResponseSuccess = """
        {
          "code": 200,
          "success": true,
          "message": ""
        }
    """.trimIndent()

    private val baseResponseError = """
        {
          "code": 401,
          "success": false,
          "message": ""
        }
    """.trimIndent()

    /**
     * getProfile and updateProfile both decode this body, so they return equal profiles.
     */
    private val profileResponseSuccess = """
{
  "code": 200,
  "success": true,
  "message": "",
  "data": {
    "id": 12345,
    "firstName": "Test",
    "lastName": "User",
    "email": "test.user@mail.example",
    "phone": "2100000000",
    "mobile": "6900000000"
  }
}
""".trimIndent()

    /**
     * Holds a single address whose id is "0". That is the only id updateAddress accepts, so a test
     * can take an id from getAddresses and update it successfully.
     */
    private val profileAddressResponse = """
{
  "code": 200,
  "success": true,
  "message": "",
  "data": [
    {
      "id": "0",
      "firstName": "Test",
      "lastName": "User",
      "street": "example street",
      "streetNo": "1",
      "phone": "2100000000",
      "shippingTimeAreaId": 5248,
      "zipCode": "15771",
      "doorBell": "user",
      "floor": "4",
      "isDefault": false,
      "deliveryComments": "please call first"
    }
  ]
}
""".trimIndent()

    private val createAddressResponse = """
{
  "code": 200,
  "success": true,
  "message": "",
  "data":     {
      "id": "0",
      "firstName": "Test",
      "lastName": "User",
      "street": "example street",
      "streetNo": "1",
      "phone": "2100000000",
      "shippingTimeAreaId": 5248,
      "zipCode": "15771",
      "doorBell": "user",
      "floor": "4",
      "isDefault": false,
      "deliveryComments": "please call first"
    }
}
""".trimIndent()

    /**
     * Marks failure through code 401 and success false, with an empty data object. createAddress
     * returns it when areaCode is null, and updateAddress returns it when areaCode is null or the
     * id is not "0".
     */
    private val createAddressResponseError = """
{
  "code": 401,
  "success": false,
  "message": "",
  "data": {}}
""".trimIndent()

    /**
     * Success here has code 0 rather than 200, so code alone does not mark success in these
     * favorites bodies. The data list holds one entry, with product_id 0.
     */
    private val favoritesResponse = """
{
  "code": 0,
  "success": true,
  "message": "Success message or empty",
  "data": [
    {
      "product_id": 0
    }
  ]
}
""".trimIndent()

    /**
     * getFavorites returns this only when UserFavorites.favorites is a non-null empty list. Its
     * data array holds one object with no fields rather than no objects.
     */
    private val favoritesEmptyResponse = """
{
  "code": 0,
  "success": true,
  "message": "Success message or empty",
  "data": [
    {
    }
  ]
}
""".trimIndent()

    private val deleteFavoriteResponse = """
{
  "code": 0,
  "success": true,
  "message": "Success message or empty",
  "data": {}
}
""".trimIndent()

    private val addFavoriteResponse = """
{
  "code": 0,
  "success": true,
  "message": "",
  "notifications": [],
  "data": {}
}
""".trimIndent()


    /**
     * The default getShippingIds result: three entries sharing one state, country and zipCode.
     * Each entry has its own id, name and code.
     */
    private val getShippingIdsResponse = """
{
  "code": 0,
  "success": true,
  "message": "",
  "data": [
    {
      "state": {
        "id": 45,
        "name": "ΤΡΙΚΆΛΩΝ",
        "country": {
          "id": 93,
          "code": "GR",
          "iso3Code": "GRC",
          "name": "Greece",
          "postalCodeMandatory": true,
          "postalCodeRegex": "\\d{3}[]?\\d{2}"
        }
      },
      "id": 6927,
      "name": "ΑΓΙΑΚΥΡΙΑΚΗ",
      "code": "6928",
      "zipCode": "42100"
    },
    {
      "state": {
        "id": 45,
        "name": "ΤΡΙΚΆΛΩΝ",
        "country": {
          "id": 93,
          "code": "GR",
          "iso3Code": "GRC",
          "name": "Greece",
          "postalCodeMandatory": true,
          "postalCodeRegex": "\\d{3}[]?\\d{2}"
        }
      },
      "id": 6928,
      "name": "ΑΓΡΕΛΙΑ",
      "code": "6929",
      "zipCode": "42100"
    },
    {
      "state": {
        "id": 45,
        "name": "ΤΡΙΚΆΛΩΝ",
        "country": {
          "id": 93,
          "code": "GR",
          "iso3Code": "GRC",
          "name": "Greece",
          "postalCodeMandatory": true,
          "postalCodeRegex": "\\d{3}[]?\\d{2}"
        }
      },
      "id": 6929,
      "name": "ΑΜΜΟΥΔΙΑ",
      "code": "6930",
      "zipCode": "42100"
    }
  ]
}
""".trimIndent()


    /**
     * Holds only the first entry of getShippingIdsResponse, for the zip code "18539".
     */
    private val getShippingIdsResponseSingle = """
{
  "code": 0,
  "success": true,
  "message": "",
  "data": [
    {
      "state": {
        "id": 45,
        "name": "ΤΡΙΚΆΛΩΝ",
        "country": {
          "id": 93,
          "code": "GR",
          "iso3Code": "GRC",
          "name": "Greece",
          "postalCodeMandatory": true,
          "postalCodeRegex": "\\d{3}[]?\\d{2}"
        }
      },
      "id": 6927,
      "name": "ΑΓΙΑΚΥΡΙΑΚΗ",
      "code": "6928",
      "zipCode": "42100"
    }
  ]
}
""".trimIndent()

    /**
     * Returned for an empty zip code. It is still a success with code 0, only with no entries.
     */
    private val getShippingIdsResponseEmpty = """
{
  "code": 0,
  "success": true,
  "message": "",
  "data": [
  ]
}
""".trimIndent()

    /**
     * Returned for the literal zip code "error". It has code 401 and success false, and its data
     * array is empty rather than absent.
     */
    private val getShippingIdsResponseError = """
{
  "code": 401,
  "success": false,
  "message": "",
  "data": [
  ]
}
""".trimIndent()


    /**
     * Each lambda decodes its string with the inherited json instance at the time it is invoked,
     * not here. So every method call builds a fresh object, and a body that fails to decode throws
     * from that method call, not from the constructor.
     */
    init {
        whenUserProfileResponse = { json.decodeFromString(KmmApiUserProfileResponse.serializer(), profileResponseSuccess) }
        whenUserProfileDeleteAddressResponseSuccess = { json.decodeFromString(KmmApiEmptyResponse.serializer(), baseResponseSuccess) }
        whenUserProfileDeleteAddressResponseError = { json.decodeFromString(KmmApiEmptyResponse.serializer(), baseResponseError) }
        whenUserCreateAddressResponse = { json.decodeFromString(ApiAddressResponse.serializer(), createAddressResponse) }
        whenUserCreateAddressResponseError = { json.decodeFromString(ApiAddressResponse.serializer(), createAddressResponseError) }
        whenUserCreateAddressResponse = { json.decodeFromString(ApiAddressResponse.serializer(), createAddressResponse) }
        whenUserCreateAddressResponseError = { json.decodeFromString(ApiAddressResponse.serializer(), createAddressResponseError) }
        whenUserProfileAddressResponse = { json.decodeFromString(ApiAddressesResponse.serializer(), profileAddressResponse) }
        whenUserFavoritesResponse = { json.decodeFromString(KmmApiFavoritesResponse.serializer(), favoritesResponse) }
        whenUserFavoritesEmptyResponse = { json.decodeFromString(KmmApiFavoritesResponse.serializer(), favoritesEmptyResponse) }
        whenUserDeletesFavoriteResponse = { json.decodeFromString(KmmApiPostDeleteFavoriteResponse.serializer(), deleteFavoriteResponse) }
        whenUserAddsFavoriteResponse = { json.decodeFromString(KmmApiPostDeleteFavoriteResponse.serializer(), addFavoriteResponse) }
        whenGetShippingIdsResponse = { json.decodeFromString(KmmApiShippingIdsResponse.serializer(), getShippingIdsResponse) }
        whenGetShippingIdsResponseSingle = { json.decodeFromString(KmmApiShippingIdsResponse.serializer(), getShippingIdsResponseSingle) }
        whenGetShippingIdsResponseEmpty = { json.decodeFromString(KmmApiShippingIdsResponse.serializer(), getShippingIdsResponseEmpty) }
        whenGetShippingIdsResponseError = { json.decodeFromString(KmmApiShippingIdsResponse.serializer(), getShippingIdsResponseError) }
    }

    /**
     * The request is ignored; every call returns the same add-favorite body.
     */
    override suspend fun addFavorite(kmmApiFavoriteRequest: KmmApiFavoriteRequest): KmmApiPostDeleteFavoriteResponse {
        return whenUserAddsFavoriteResponse.invoke()
    }

    override suspend fun createAddress(kmmApiAddressRequest: KmmApiAddressRequest): ApiAddressResponse {
        // Only a null areaCode triggers the error body; no other field of the request is checked.
        return if (kmmApiAddressRequest.areaCode == null) {
            whenUserCreateAddressResponseError.invoke()
        } else {
            whenUserCreateAddressResponse.invoke()
        }
    }

    override suspend fun deleteAddress(id: String): KmmApiEmptyResponse {
        // Only the empty string counts as a bad id. For example, "0" or "abc" both yield the code
        // 200 body.
        return if (id == "") {
            whenUserProfileDeleteAddressResponseError.invoke()
        } else {
            whenUserProfileDeleteAddressResponseSuccess.invoke()
        }
    }

    /**
     * productId is ignored, so deleting any id, even an unknown one, succeeds.
     */
    override suspend fun deleteFavorite(productId: String): KmmApiPostDeleteFavoriteResponse {
        return whenUserDeletesFavoriteResponse.invoke()
    }

    override suspend fun getAddresses(): ApiAddressesResponse {
        return whenUserProfileAddressResponse.invoke()
    }

    override suspend fun getFavorites(): KmmApiFavoritesResponse {
        // The result depends on the shared UserFavorites.favorites, not on anything stored here.
        // For example, an empty list gives the empty body, while a null list or a list with one
        // item gives the one-product body, because null?.isEmpty() == true is false.
        return if (UserFavorites.favorites?.isEmpty() == true) {
            whenUserFavoritesEmptyResponse.invoke()

        } else {
            whenUserFavoritesResponse.invoke()
        }
    }

    override suspend fun getProfile(): KmmApiUserProfileResponse {
        return whenUserProfileResponse.invoke()
    }

    override suspend fun getShippingIds(zipCode: String): KmmApiShippingIdsResponse {
        // Matching is exact string equality. For example, "18539" gives one entry, "" gives none,
        // "error" gives the 401 body, and any other value, such as "42100", gives all three
        // entries.
        return when(zipCode) {
            "18539" -> {
                whenGetShippingIdsResponseSingle.invoke()
            }
            "" -> {
                whenGetShippingIdsResponseEmpty.invoke()
            }
            "error" -> {
                whenGetShippingIdsResponseError.invoke()
            }
            else -> {
                whenGetShippingIdsResponse.invoke()
            }
        }
    }

    override suspend fun updateAddress(id: String, kmmApiAddressRequest: KmmApiAddressRequest): ApiAddressResponse {
        // Both conditions must pass for success. For example, id "0" with a non-null areaCode
        // succeeds, while id "1" fails whatever the areaCode. A failure reuses the create-address
        // error body.
        return if (kmmApiAddressRequest.areaCode == null || id != "0") {
            whenUserCreateAddressResponseError.invoke()
        } else {
            whenUserCreateAddressResponse.invoke()
        }

    }

    /**
     * The request is ignored and the fixed profile is returned, so fields sent in an update are
     * never echoed back.
     */
    override suspend fun updateProfile(request: KmmApiUpdateUserProfileRequest): KmmApiUserProfileResponse {
        return whenUserProfileResponse.invoke()
    }
}
