/*
 * Enumerates four shipping methods as plain constants, with no constructor parameters.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

enum class ShippingType(){
    Courier,
    CleverPoint,
    BoxNow,
    Transport
}
