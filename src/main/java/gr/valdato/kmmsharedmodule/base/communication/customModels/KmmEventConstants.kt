/*
 * Holds the string names and parameter values that the app's event-reporting code refers to,
 * gathered in one object so each is spelled in one place. Every member is a const val, so its
 * value is inlined into each call site at compile time, and a changed value only reaches other
 * modules once they are recompiled. The object holds no state and needs no call order. Values are
 * compared and sent as written, so changing any string changes what reporting receives.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

object KmmEventConstants {
    /**
     * Names tied to cart, checkout and address requests use PascalCase. Code matching them must
     * use the exact spelling, including the hyphen in DeleteGift-Card and the 500 suffix in
     * GetCart500.
     */
    const val addToCart = "PostCart"
    const val getCart = "GetCart"
    const val getCart500Issue = "GetCart500"
    const val getCheckout = "GetCheckout"
    const val postCheckout = "PostCheckout"
    const val patchCart = "PatchCart"
    const val patchCheckout = "PatchCheckout"
    const val deleteCoupon = "DeleteCoupon"
    const val retryCheckout = "RetryCheckout"
    const val postAddress = "PostAddress"
    const val getAddress = "GetAddress"
    const val deleteGiftcard = "DeleteGift-Card"
    const val showDialogFail = "show_dialog_fail"
    /**
     * Sign-in provider labels, named as parameter values rather than events and capitalised unlike
     * the event names around them.
     */
    const val google_login_param = "Google"
    const val facebook_login_param = "Facebook"
    const val shopflix_login_param = "Shopflix"
    const val apple_login_param = "Apple"

    //GA4 EVENTS

    const val VIEW_ITEM = "view_item"
    const val VIEW_CART = "view_cart"
    const val REMOVE_FROM_CART = "remove_from_cart"
    const val PURCHASE = "purchase"
    const val ADD_TO_WISHLIST = "add_to_wishlist"
    const val ADD_TO_CART = "add_to_cart"
    const val BEGIN_CHECKOUT = "begin_checkout"
    const val ADD_PAYMENT_INFO = "add_payment_info"
    const val ADD_SHIPPING_INFO = "add_shipping_info"
    /**
     * The GA4 recommended names sign_up and login sit behind app-specific identifiers, so here the
     * Kotlin name and the sent string differ.
     */
    const val registration_register_submit_success = "sign_up"
    const val ga4_login = "login"

    /**
     * From here on, custom events use lowercase snake case with a screen prefix such as login_,
     * profile_, products_, checkout_ or cart_, which keeps each screen's events grouped in
     * reports.
     */
    const val apple_login_selection = "apple_login_selection"
    const val apple_login_fail = "apple_login_fail"
    const val login_forgot_password_continue = "login_forgot_password_continue"
    const val login_forgot_password_fail = "login_forgot_password_fail"
    const val login_forgot_password_success = "login_forgot_password_success"


    const val google_login_selection = "google_login_selection"
    const val google_login_fail = "google_login_fail"
    const val shopflix_login_selection = "shopflix_login_selection"
    const val shopflix_login_fail = "shopflix_login_fail"

    const val registration_register_submit= "registration_register_submit"


    const val registration_register_submit_fail= "registration_register_submit_fail"
    const val profile_personal_details_submit= "profile_personal_details_submit"
    const val profile_delete_account= "profile_delete_account"
    const val profile_delete_account_confirm_success = "profile_delete_account_confirm_success"
    const val profile_delete_account_confirm_fail = "profile_delete_account_confirm_fail"

    const val products_open_comparison_list = "products_open_comparison_list"
    const val products_clear_comparison_list = "products_clear_comparison_list"
    const val products_add_to_favorites = "products_add_to_favorites"
    const val products_add_to_comparison = "products_add_to_comparison"

    const val orders_more_actions = "orders_more_actions"
    const val checkout_personal_details_edit = "checkout_personal_details_edit"
    const val checkout_address_edit = "checkout_address_edit"
    const val checkout_delivery_option_edit = "checkout_delivery_option_edit"
    const val checkout_payment_option_edit = "checkout_payment_option_edit"
    /**
     * Each payment method has its own selection event, so counts per method come from the event
     * name alone without extra parameters.
     */
    const val checkout_pay4_selected = "checkout_pay4_selected"
    const val checkout_pay60_selected = "checkout_pay60_selected"
    const val checkout_klarna_selected = "checkout_klarna_selected"
    const val checkout_vivawallet_selected = "checkout_vivawallet_selected"

    const val checkout_invoice_viewed = "checkout_invoice_viewed"
    const val checkout_invoice_fail = "checkout_invoice_fail"
    const val checkout_iris_selected = "checkout_iris_selected"
    const val checkout_pos_selected = "checkout_pos_selected"
    const val checkout_installments_selected = "checkout_installments_selected"
    const val checkout_cash_selected = "checkout_cash_selected"
    const val checkout_card_selected = "checkout_card_selected"

    const val checkout_unknown_payment_selected = "checkout_unknown_payment_selected"


    /**
     * Attempt and outcome are separate events, so a report can set how many coupon toggles were
     * tried against how many took effect.
     */
    const val checkout_activate_toggle_coupon = "checkout_activate_toggle_coupon"
    const val checkout_activate_toggle_coupon_attempt = "checkout_activate_toggle_coupon_attempt"
    const val checkout_deactivate_toggle_coupon_attempt = "checkout_deactivate_toggle_coupon_attempt"
    const val checkout_deactivate_toggle_coupon = "checkout_deactivate_toggle_coupon"

    const val checkout_courier_center_single = "checkout_courier_center_single"
    const val checkout_courier_center_at_once = "checkout_courier_center_at_once"
    const val checkout_courier_center_multiple = "checkout_courier_center_multiple"
    const val checkout_diakinisis_saturday = "checkout_diakinisis_saturday"
    const val checkout_diakinisis_simple = "checkout_diakinisis_simple"

    const val search_suggestion_selected = "search_suggestion_selected"

    const val cart_activate_toggle_coupon_attempt = "cart_activate_toggle_coupon"
    const val cart_activate_toggle_coupon = "cart_activate_toggle_coupon"
    const val cart_deactivate_toggle_coupon_attempt = "cart_deactivate_toggle_coupon_attempt"
    const val cart_deactivate_toggle_coupon = "cart_deactivate_toggle_coupon_attempt"

    const val cart_delete = "cart_delete"
    const val cart_edit_amount = "cart_edit_amount"
    const val checkout_comments_edit_selected = "checkout_comments_edit_selected"
    const val checkout_comments_viewed = "checkout_comments_viewed"

    /**
     * The products_details_ prefix sets these apart from the list events above, for example
     * products_add_to_favorites against products_details_add_to_favorites, so the two screens are
     * counted separately.
     */
    const val products_details_edit_amount = "products_details_edit_amount"
    const val products_details_add_to_cart = "products_details_add_to_cart"
    const val products_details_add_to_favorites = "products_details_add_to_favorites"
    const val products_details_view_all_stores = "products_details_view_all_stores"

    const val cart_checkout_selected = "cart_checkout_selected"

    const val cart_add_to_favorites = "cart_add_to_favorites"
    const val cart_add_address = "cart_add_address"
}
