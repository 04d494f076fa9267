package gr.valdato.MVI_Base_Android.models.domainModels;

/**
 * The payload of a date header row of the notifications list (see NotificationsUIModel).
 */
public class DateHeaderModel {
}
