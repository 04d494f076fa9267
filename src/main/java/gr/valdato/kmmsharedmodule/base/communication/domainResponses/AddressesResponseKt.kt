/*
 * Extension functions that turn a nullable Address into a cacheable address request, a selected
 * shipping address, or one display line. Each accepts a null receiver and returns an empty
 * request, an empty shipping address or an empty string. The file-level JvmName fixes the class
 * name that Java callers see.
 */
@file:JvmName("AddressesResponseKt")

package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddressCacheableRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiSelectedShippingAddress
import localization.getString
import resources.SharedStrings

fun Address?.convertToCacheableRequest(): KmmApiAddressCacheableRequest {
    val data = KmmApiAddressCacheableRequest()
    if (this == null) return data
    data.firstName = this.firstName
    data.lastName = this.lastName
    data.deliveryComments = this.deliveryComments
    data.doorBell = this.doorBell
    data.floor = this.floor
    data.phone = this.phone
    // The cached request is marked as default whatever the source address's own flag says.
    data.isDefault = true
    data.areaCode = this.areaCode
    // A missing country code falls back to "GR"; the shipping conversion copies it as it is.
    data.countryCode = this.countryCode ?: "GR"
    data.street = this.street
    // A null or blank street number is not copied, so the field keeps whatever the new request set
    // it to.
    if (!this.streetNo.isNullOrBlank()) {
        data.streetNo = this.streetNo
    }
    data.city = this.city
    data.state = this.state
    data.zipCode = this.zipCode
    return data
}

fun Address?.convertToShippingAddress(): KmmApiSelectedShippingAddress {
    return KmmApiSelectedShippingAddress().also {
        if (this == null) return@also
        it.street = this.street
        it.phone = this.phone
        it.firstName = this.firstName
        it.lastName = this.lastName
        it.countryCode = this.countryCode
        it.streetNo = this.streetNo
        it.zipCode = this.zipCode
        it.areaCode = this.areaCode
        it.city = this.city
        it.state = this.state
        it.doorBell = this.doorBell
        it.floor = this.floor
        it.deliveryComments = this.deliveryComments
    }
}

fun Address?.getFullString(): String {
    if (this == null) return ""
    val array = arrayListOf<String>()
    // Street and number are always added, so with both null the first entry is a single space.
    array.add("${this.street ?: ""} ${this.streetNo ?: ""}")
    this.zipCode?.let { array.add(it) }
    this.city?.let { array.add(it) }
    this.floor?.takeIf { it.isNotEmpty() }?.let {
        array.add("${SharedStrings.floorLabel().getString()} ${it}")
    }
    this.doorBell?.takeIf { it.isNotEmpty() }?.let {
        array.add("${SharedStrings.doorBellLabel().getString()} ${it}")
    }
    this.deliveryComments?.takeIf { it.isNotEmpty() }?.let {
        array.add("${SharedStrings.deliveryCommentsLabel().getString()} ${it}")
    }
    // The list's toString gives "[Main 5, 12345, Athens]"; removing the brackets leaves "Main 5,
    // 12345, Athens".
    return array.toString().replace("[", "").replace("]", "")
}
