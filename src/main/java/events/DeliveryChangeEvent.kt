package events

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliveryChangeSection

/**
 * Sticky hand-off of the changed delivery sections; read by CheckoutFragment. EditShippingFragment
 * posts them as an.DeliveryChangedEvent.
 */
class DeliveryChangeEvent(val delivery: List<KmmUIDeliveryChangeSection>)
