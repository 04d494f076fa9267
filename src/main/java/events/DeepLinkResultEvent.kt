package events

/**
 * Posted after a notification's deep link was parsed: the same request as DeepLinkEvent, which
 * MainActivity answers by handling the pending deep link.
 */
typealias DeepLinkResultEvent = DeepLinkEvent
