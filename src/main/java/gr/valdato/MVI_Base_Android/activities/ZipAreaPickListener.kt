package gr.valdato.MVI_Base_Android.activities

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ShippingArea

/**
 * The parent of ZipCodeFragment: receives the shipping area picked for a zip code.
 */
interface ZipAreaPickListener {
    fun updateShippingArea(shippingArea: ShippingArea?)
}
