package app.events

/**
 * Asks the home screen to open its seasonal offer.
 */
class OpenSeasonalOfferEvent
