package events

/**
 * Posted after a notification's deep link was parsed.
 */
class DeepLinkResultEvent
