package events

/**
 * Deep link to the seasonal landing page.
 */
class SeasonalLandingEvent
