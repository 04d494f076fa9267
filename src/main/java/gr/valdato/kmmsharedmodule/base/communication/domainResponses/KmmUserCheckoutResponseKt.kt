/*
 * Maps a nullable KmmSelectedShippingAddress to a new Address, copying its six address fields.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

fun KmmSelectedShippingAddress?.toAddressModel(): Address? {
    // A null receiver yields null; otherwise the inner return leaves the function with the built
    // Address.
    return this?.run {
        return Address().apply {
            // The labelled this reads the source, since plain this inside apply is the new
            // Address.
            street = this@toAddressModel.street
            streetNo = this@toAddressModel.streetNo
            zipCode = this@toAddressModel.zipCode
            doorBell = this@toAddressModel.doorBell
            floor = this@toAddressModel.floor
            deliveryComments = this@toAddressModel.deliveryComments
        }
    }
}
