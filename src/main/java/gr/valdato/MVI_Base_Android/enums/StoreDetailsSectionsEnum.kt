/*
 * Names the two sections of store details: information and products.
 */
package gr.valdato.MVI_Base_Android.enums

enum class StoreDetailsSectionsEnum {
    StoreInformation,
    Products;
}
