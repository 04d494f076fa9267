/*
 * Describes one menu row: which entry it is, integer ids for its text and icon, and flags for
 * separator, arrow and color. Every field is mutable and defaulted, so a no-argument instance is a
 * NO_TYPE row with zero ids, separator and arrow shown and color off. The subclasses in this
 * package pass fixed values for some of these flags.
 */
package gr.valdato.MVI_Base_Android.models

open class MenuData(var menuType:  MenuType = MenuType.NO_TYPE
                                               , var textId: Int = 0
                                               , var iconId: Int = 0
                                               , var showSeparator: Boolean = true
                                               , var showArrow: Boolean = true
                                               , var enableColor: Boolean = false) {


    /**
     * Identifies which menu entry a row stands for; NO_TYPE is the default when none is given.
     */
    enum class MenuType {
        NO_TYPE,
        PERSONAL_DETAILS,
        ADDRESS,
        RETURNS,
        CONTACT,
        HELP_WITH_ONLINE_PURCHASES,
        FAQ,
        RATE_YOUR_SHOPFLIX_EXPERIENCE,
        ORDER_HISTORY,
        SUPPORT_HISTORY,
        FAVORITES,
        NOTIFICATIONS,
        COUPONS,
        GIFT_CARDS,
        CONTESTS,
        APP_GUIDE,
        WHATS_NEW,
        TERMS_AND_CONDITIONS,
        COOKIES_CONSENT,
        LOGOUT,
        TERMS,
        GDPR,
        POINTS_ANALYSIS,
        MY_CLUB_TERMS
    }

}
