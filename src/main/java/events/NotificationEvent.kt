package events

/**
 * A push notification arrived.
 */
class NotificationEvent
