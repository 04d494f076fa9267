package an

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliveryChangeSection

/**
 * The delivery sections were changed on the shipping screen.
 */
class DeliveryChangedEvent(val delivery: List<KmmUIDeliveryChangeSection>)
