/*
 * Lists the special entry kinds, each tied to a string resource id used as its title.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

import gr.shopflix.mobileApp.R

enum class SpecialTypeEnum(val title: Int) {

    Tickets(R.string.Shopflix_tickets),
    GiftCard(R.string.e_gift_card),
    Blog(R.string.Shopflix_blog)
}
