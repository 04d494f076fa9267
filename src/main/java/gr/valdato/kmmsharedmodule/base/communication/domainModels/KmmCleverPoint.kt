/*
 * Holds one clever point as a kotlinx-serializable bean of mutable fields, builds a one-line
 * display string from it, and copies its data field by field into a KmmApiCleverPoint. Instances
 * are made with the no-argument constructor and filled by assignment. Nothing is validated, so any
 * field may still be null when the string or the mapping is built.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.apiModels.KmmApiCleverPoint
import kotlinx.serialization.Serializable

/**
 * Every property has an initializer, so keys missing from decoded input fall back to null, or to
 * false for the three flags at the end.
 */
@Serializable
class KmmCleverPoint {
    var stationId: String? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var addressNotes: String? = null
    var avgQuality: Double? = null
    var avgRating: Double? = null
    var avgTime: Double? = null
    var category: String? = null
    var city: String? = null
    var code: String? = null
    var isActive: Boolean? = null
    var isAllDay: Boolean? = null
    var isOperational: Boolean? = null
    var isOperationalForCOD: Boolean? = null
    var isOperationalForExternalReturns: Boolean? = null
    var isOperationalForInternalReturns: Boolean? = null
    var isOperationalForPickup: Boolean? = null
    var isOperationalOnSaturday: Boolean? = null
    var isOperationalOnSunday: Boolean? = null
    var isOperationalOnWeekend: Boolean? = null
    var isPOSAvailable: Boolean? = null
    var lat: Double? = null
    var lng: Double? = null
    var maxDimension: Int? = null
    var maxItems: Int? = null
    var maxVolume: Int? = null
    var maxVolumetricWeight: Int? = null
    var maxWeight: Int? = null
    var name: String? = null
    var operationalStatus: String? = null
    var perfecture: String? = null
    var phones: String? = null
    var photosBaseUrl: String? = null
    var prefix: String? = null
    var ratings: Int? = null
    var shortName: String? = null
    var wordHoursFormattedWithDaysV1: String? = null
    var zipCode: String? = null
    /**
     * These three flags are non-null and default to false, unlike the fields above, and toAPIModel
     * does not carry them into KmmApiCleverPoint.
     */
    var isFilled = false
    var isChosen = false
    var isSelected = false
    /**
     * Nulls are printed as the text "null" by the string template, so a point with name "A",
     * addressLine1 "B", city "C", and a null zipCode and phones gives "A (B, C null, null)".
     */
    fun createUICleverPointString(): String {
        return "$name ($addressLine1, $city $zipCode, $phones)"
    }

    /**
     * This is a member extension, so it can be called only where a KmmCleverPoint is in scope as
     * the dispatch receiver, for example with(p) { p.toAPIModel() }. Unqualified names resolve to
     * the extension receiver first.
     */
    fun KmmCleverPoint.toAPIModel(): KmmApiCleverPoint {
        // A fresh API object is built on each call. Field values are assigned directly rather than
        // copied in depth, and the returned object is not linked back to this one.
        val kmmApiCleverPoint = KmmApiCleverPoint()
        kmmApiCleverPoint.stationId = stationId
        kmmApiCleverPoint.addressLine1 = addressLine1
        kmmApiCleverPoint.addressLine2 = addressLine2
        kmmApiCleverPoint.addressNotes = addressNotes
        kmmApiCleverPoint.avgQuality = avgQuality
        kmmApiCleverPoint.avgRating = avgRating
        kmmApiCleverPoint.avgTime = avgTime
        kmmApiCleverPoint.category = category
        kmmApiCleverPoint.city = city
        kmmApiCleverPoint.code = code
        kmmApiCleverPoint.isActive = isActive
        kmmApiCleverPoint.isAllDay = isAllDay
        kmmApiCleverPoint.isOperational = isOperational
        kmmApiCleverPoint.isOperationalForCOD = isOperationalForCOD
        kmmApiCleverPoint.isOperationalForExternalReturns = isOperationalForExternalReturns
        kmmApiCleverPoint.isOperationalForInternalReturns = isOperationalForInternalReturns
        kmmApiCleverPoint.isOperationalForPickup = isOperationalForPickup
        kmmApiCleverPoint.isOperationalOnSaturday = isOperationalOnSaturday
        kmmApiCleverPoint.isOperationalOnSunday = isOperationalOnSunday
        kmmApiCleverPoint.isOperationalOnWeekend = isOperationalOnWeekend
        kmmApiCleverPoint.isPOSAvailable = isPOSAvailable
        kmmApiCleverPoint.lat = lat
        kmmApiCleverPoint.lng = lng
        kmmApiCleverPoint.maxItems = maxItems
        kmmApiCleverPoint.maxDimension = maxDimension
        kmmApiCleverPoint.maxWeight = maxWeight
        kmmApiCleverPoint.maxItems = maxItems
        kmmApiCleverPoint.maxVolume = maxVolume
        kmmApiCleverPoint.maxVolumetricWeight = maxVolumetricWeight
        kmmApiCleverPoint.name = name
        kmmApiCleverPoint.operationalStatus = operationalStatus
        kmmApiCleverPoint.perfecture = perfecture
        kmmApiCleverPoint.phones = phones
        kmmApiCleverPoint.photosBaseUrl = photosBaseUrl
        kmmApiCleverPoint.prefix = prefix
        kmmApiCleverPoint.ratings = ratings
        kmmApiCleverPoint.shortName = shortName
        kmmApiCleverPoint.wordHoursFormattedWithDaysV1 = wordHoursFormattedWithDaysV1
        kmmApiCleverPoint.zipCode = zipCode
        return kmmApiCleverPoint
    }
}
