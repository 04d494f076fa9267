/*
 * Open, mutable notification record that starts unread with every other field null, so subclasses
 * may extend it.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

open class NotificationModel {
    var isRead: Boolean = false
    var notificationsHistoryId: String? = null
    var description: String? = null
    var deepLink: String? = null
    var date: Long? = null
    var externalId: String? = null
    var title: String? = null
}
