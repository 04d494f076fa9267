/*
 * Holds one page of KmmNotificationModel items plus nullable page number and total page count.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

class KmmNotificationsResponse : KmmBaseResponse(){
    var data: List<KmmNotificationModel>? = null
    var pageNumber: Int? = null
    var totalPages: Int? = null
}
