/*
 * Represents one row of a notification list: either a notification or a date header. The
 * constructor used sets the matching field and the type tag. The other model field stays null, so
 * readers should branch on getType first.
 */
package gr.valdato.MVI_Base_Android.models.domainModels;

public class NotificationsUIModel {

    private DateHeaderModel dateHeaderModel;
    private NotificationModel notificationModel;
    private AdapterUIEnum type;


    public NotificationsUIModel(NotificationModel notificationModel) {
        this.notificationModel = notificationModel;
        this.type = AdapterUIEnum.ADAPTER_UI_TYPE;
    }

    public NotificationsUIModel(DateHeaderModel dateHeaderModel) {
        this.dateHeaderModel = dateHeaderModel;
        this.type = AdapterUIEnum.HEADER_TYPE;
    }

    public DateHeaderModel getDateHeaderModel() {
        return dateHeaderModel;
    }

    public NotificationModel getNotificationModel() {
        return notificationModel;
    }

    public AdapterUIEnum getType() {
        return type;
    }

    public void setDateHeaderModel(DateHeaderModel dateHeaderModel) {
        this.dateHeaderModel = dateHeaderModel;
    }

    public void setNotificationModel(NotificationModel notificationModel) {
        this.notificationModel = notificationModel;
    }

    /**
     * The setters change fields independently, and type is never recomputed, so callers must keep
     * type consistent with whichever model is set.
     */
    public void setType(AdapterUIEnum type) {
        this.type = type;
    }
}
