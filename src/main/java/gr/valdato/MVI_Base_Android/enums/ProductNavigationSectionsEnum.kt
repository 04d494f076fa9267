/*
 * Names the sections of a product page, in their declared order.
 */
package gr.valdato.MVI_Base_Android.enums

enum class ProductNavigationSectionsEnum {
    Product,
    DeliveryAndShops,
    Description,
    BoughtTogether,
    AlsoSeen,
    Characteristics,
}
