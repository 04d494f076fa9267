package events

/**
 * Marker that a sticky event waits for MainActivity.
 */
class StickyEvent
