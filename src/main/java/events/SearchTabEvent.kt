package events

/**
 * Asks MainActivity to show the search tab.
 */
class SearchTabEvent
