/*
 * Extension functions map the API shipping hierarchy of area, state and country into domain
 * objects by copying fields one to one. Each level calls the next level's transform, so one call
 * on an area converts the whole nested chain.
 */
@file:JvmName("KmmApiShippingIdsResponseKt")

package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ShippingArea
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ShippingAreaCountry
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ShippingAreaState

fun KmmApiShippingArea.transform(): ShippingArea {
    val area = ShippingArea()
        area.id = this.id
        area.name = this.name
        area.code = this.code
        area.zipCode = this.zipCode
        // A missing state ends the chain here: area.state stays null and no country is built.
        area.state = state?.transform()
    return area
}

fun KmmApiShippingAreaState.transform(): ShippingAreaState {
    val state = ShippingAreaState()
    state.id = this.id
    state.name = this.name
    state.code = this.code
    state.country = this.country?.transform()
    return state
}

fun KmmApiShippingAreaCountry.transform(): ShippingAreaCountry {
    val country = ShippingAreaCountry()
    country.id = this.id
    country.name = this.name
    country.code = this.code
    country.iso3Code = this.iso3Code
    // The postal code rules are copied as given and are not checked or compiled here.
    country.postalCodeMandatory = this.postalCodeMandatory
    country.postalCodeRegex = this.postalCodeRegex
    return country
}
