/*
 * Tags a list row as a header or a regular item, as NotificationsUIModel does.
 */
package gr.valdato.MVI_Base_Android.models.domainModels;

public enum AdapterUIEnum {
    HEADER_TYPE,
    ADAPTER_UI_TYPE
}
