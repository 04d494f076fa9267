/*
 * Holds one pickup point as decoded from JSON and turns it into the domain model.
 * kotlinx.serialization fills the nullable properties by their PascalCase keys, and
 * `getDomainCleverPoint` then copies them field by field into a new `KmmCleverPoint`. Every
 * property defaults to null, so a key missing from the payload simply stays null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiModels

import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each key as optional, and the
 * class can be built with no arguments.
 */
@Serializable
class KmmApiCleverPoint {

    @SerialName("StationId")
    var stationId: String? = null

    @SerialName("AddressLine1")
    var addressLine1: String? = null

    @SerialName("AddressLine2")
    var addressLine2: String? = null

    @SerialName("AddressNotes")
    var addressNotes: String? = null

    /**
     * The averages are kept as the raw numbers sent, with no rounding or range check at this
     * level.
     */
    @SerialName("AvgQuality")
    var avgQuality: Double? = null

    @SerialName("AvgRating")
    var avgRating: Double? = null

    @SerialName("AvgTime")
    var avgTime: Double? = null

    @SerialName("Category")
    var category: String? = null

    @SerialName("City")
    var city: String? = null

    @SerialName("Code")
    var code: String? = null

    /**
     * Each flag has three states: true, false, or null when the key is absent or sent as null.
     * Callers have to decide for themselves how null should be treated, because no default is
     * applied here.
     */
    @SerialName("IsActive")
    var isActive: Boolean? = null

    @SerialName("IsAllDay")
    var isAllDay: Boolean? = null

    @SerialName("IsOperational")
    var isOperational: Boolean? = null

    @SerialName("IsOperationalForCOD")
    var isOperationalForCOD: Boolean? = null

    @SerialName("IsOperationalForExternalReturns")
    var isOperationalForExternalReturns: Boolean? = null

    @SerialName("IsOperationalForInternalReturns")
    var isOperationalForInternalReturns: Boolean? = null

    @SerialName("IsOperationalForPickup")
    var isOperationalForPickup: Boolean? = null

    @SerialName("IsOperationalOnSaturday")
    var isOperationalOnSaturday: Boolean? = null

    @SerialName("IsOperationalOnSunday")
    var isOperationalOnSunday: Boolean? = null

    @SerialName("IsOperationalOnWeekend")
    var isOperationalOnWeekend: Boolean? = null

    @SerialName("IsPOSAvailable")
    var isPOSAvailable: Boolean? = null

    /**
     * The coordinates are copied unchanged, with no validation. A point without them keeps null
     * for both.
     */
    @SerialName("Lat")
    var lat: Double? = null

    @SerialName("Lng")
    var lng: Double? = null

    /**
     * The capacity limits stay nullable integers, and no unit conversion is done here.
     */
    @SerialName("MaxDimension")
    var maxDimension: Int? = null

    @SerialName("MaxItems")
    var maxItems: Int? = null

    @SerialName("MaxVolume")
    var maxVolume: Int? = null

    @SerialName("MaxVolumetricWeight")
    var maxVolumetricWeight: Int? = null

    @SerialName("MaxWeight")
    var maxWeight: Int? = null

    @SerialName("Name")
    var name: String? = null

    @SerialName("OperationalStatus")
    var operationalStatus: String? = null

    @SerialName("Perfecture")
    var perfecture: String? = null

    @SerialName("Phones")
    var phones: String? = null

    @SerialName("PhotosBaseUrl")
    var photosBaseUrl: String? = null

    @SerialName("Prefix")
    var prefix: String? = null

    @SerialName("Ratings")
    var ratings: Int? = null

    @SerialName("ShortName")
    var shortName: String? = null

    /**
     * This hours text is passed through as received and is not parsed into days or times.
     */
    @SerialName("WordHoursFormattedWithDaysV1")
    var wordHoursFormattedWithDaysV1: String? = null

    @SerialName("ZipCode")
    var zipCode: String? = null

    /**
     * Inside `apply` the receiver is the new `KmmCleverPoint`, so an unqualified name on the left
     * refers to the domain object. The `this@KmmApiCleverPoint` label reads from the API object
     * instead; without it, each line would assign the domain field to itself. Null values carry
     * over unchanged. A new field has to be added both here and in `KmmCleverPoint`.
     */
    fun getDomainCleverPoint() = KmmCleverPoint().apply {
        stationId = this@KmmApiCleverPoint.stationId
        addressLine1 = this@KmmApiCleverPoint.addressLine1
        addressLine2 = this@KmmApiCleverPoint.addressLine2
        addressNotes = this@KmmApiCleverPoint.addressNotes
        avgQuality = this@KmmApiCleverPoint.avgQuality
        avgRating = this@KmmApiCleverPoint.avgRating
        avgTime = this@KmmApiCleverPoint.avgTime
        category = this@KmmApiCleverPoint.category
        city = this@KmmApiCleverPoint.city
        code = this@KmmApiCleverPoint.code
        isActive = this@KmmApiCleverPoint.isActive
        isAllDay = this@KmmApiCleverPoint.isAllDay
        isOperational = this@KmmApiCleverPoint.isOperational
        isOperationalForCOD = this@KmmApiCleverPoint.isOperationalForCOD
        isOperationalForExternalReturns = this@KmmApiCleverPoint.isOperationalForExternalReturns
        isOperationalForInternalReturns = this@KmmApiCleverPoint.isOperationalForInternalReturns
        isOperationalForPickup = this@KmmApiCleverPoint.isOperationalForPickup
        isOperationalOnSaturday = this@KmmApiCleverPoint.isOperationalOnSaturday
        isOperationalOnSunday = this@KmmApiCleverPoint.isOperationalOnSunday
        isOperationalOnWeekend = this@KmmApiCleverPoint.isOperationalOnWeekend
        isPOSAvailable = this@KmmApiCleverPoint.isPOSAvailable
        lat = this@KmmApiCleverPoint.lat
        lng = this@KmmApiCleverPoint.lng
        maxItems = this@KmmApiCleverPoint.maxItems
        maxDimension = this@KmmApiCleverPoint.maxDimension
        maxWeight = this@KmmApiCleverPoint.maxWeight
        maxItems = this@KmmApiCleverPoint.maxItems
        maxVolume = this@KmmApiCleverPoint.maxVolume
        maxVolumetricWeight = this@KmmApiCleverPoint.maxVolumetricWeight
        name = this@KmmApiCleverPoint.name
        operationalStatus = this@KmmApiCleverPoint.operationalStatus
        perfecture = this@KmmApiCleverPoint.perfecture
        phones = this@KmmApiCleverPoint.phones
        photosBaseUrl = this@KmmApiCleverPoint.photosBaseUrl
        prefix = this@KmmApiCleverPoint.prefix
        ratings = this@KmmApiCleverPoint.ratings
        shortName = this@KmmApiCleverPoint.shortName
        wordHoursFormattedWithDaysV1 = this@KmmApiCleverPoint.wordHoursFormattedWithDaysV1
        // `apply` returns its receiver, so the function's inferred return type is the filled-in
        // `KmmCleverPoint`, not `Unit`.
        zipCode = this@KmmApiCleverPoint.zipCode
    }
}
