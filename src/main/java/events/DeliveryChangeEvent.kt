package events

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliveryChangeSection

/**
 * Sticky hand-off of the changed delivery sections from EditShippingFragment to CheckoutFragment.
 */
class DeliveryChangeEvent(val delivery: List<KmmUIDeliveryChangeSection>)
