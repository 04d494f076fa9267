/*
 * Names the kinds of login state and recovers one from its stored title text.
 */
package gr.valdato.MVI_Base_Android.enums

import gr.valdato.MVI_Base_Android.utilities.StringUtils

enum class LoginTypeSelection(val title: String) {
    NewUser("NEW_USER"),
    JustRegisteredUser("JUST_REGISTERED_USER"),
    GuestUser("GUEST_USER"),
    NoUser("NO_USER");

    companion object {
        /**
         * A null title, or one that StringUtils.areEqual matches to no entry, yields NoUser.
         */
        fun fromTitle(title: String?): LoginTypeSelection {
            if (title == null) return NoUser
            for (loginType in values()) {
                if (StringUtils.areEqual(title, loginType.title)) {
                    return loginType
                }
            }
            return NoUser
        }
    }
}
