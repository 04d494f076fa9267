package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventConstants

/**
 * The ways a user signs in. type is what a social login request sends as provider; eventName is
 * the login method label the analytics events carry.
 */
enum class LoginProviderType(val eventName: String) {
    Google(KmmEventConstants.google_login_param),
    Facebook(KmmEventConstants.facebook_login_param),
    Apple(KmmEventConstants.apple_login_param),
    Shopflix(KmmEventConstants.shopflix_login_param);

    val type: String
        get() = name.lowercase()
}
