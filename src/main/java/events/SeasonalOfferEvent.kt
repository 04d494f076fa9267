package events

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmSeasonalOfferModel

/**
 * Sticky hand-off of the seasonal offer to its landing page.
 */
class SeasonalOfferEvent(val offer: KmmSeasonalOfferModel?)
