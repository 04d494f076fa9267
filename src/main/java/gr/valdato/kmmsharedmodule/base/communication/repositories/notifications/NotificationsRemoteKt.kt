/*
 * Mock date bounds and the server page size for notifications.
 */
@file:JvmName("NotificationsRemoteKt")

package gr.valdato.kmmsharedmodule.base.communication.repositories.notifications

internal const val MAX_DAY = 28

internal const val MAX_MONTH = 12

internal const val NOTIFICATION_PAGE_SIZE = 50
