/*
 * Names option kinds, from order tracking to payment methods, for list rows.
 */
package gr.valdato.MVI_Base_Android.enums

enum class RecyclerOptionTypeEnum {
    TrackOrder,
    Service,
    Stores,
    FAQ,
    SafetyNet,
    UsedGames,
    BookFriends,
    PublicBusiness,
    ContactUs,
    SendingOrders,
    PaymentMethods,
}
