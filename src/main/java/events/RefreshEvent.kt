package events

/**
 * The notifications list was pulled to refresh.
 */
class RefreshEvent
