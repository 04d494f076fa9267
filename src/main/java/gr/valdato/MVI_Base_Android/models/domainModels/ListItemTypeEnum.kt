/*
 * The two kinds a list item's type field can take: offer or shop item.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

enum class ListItemTypeEnum {
    Offer,
    ShopItem,
}
