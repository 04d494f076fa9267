/*
 * A closed set of deep link destinations, each subclass holding the nullable values it carries,
 * such as a sku, story id, or token and otp, with None for no destination. The subclasses are
 * plain classes, so instances compare by identity.
 */
package gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory

sealed class DeepLinkTypeEnum{
    class ChangePassword(var ekey: String?): DeepLinkTypeEnum()
    class Cart(): DeepLinkTypeEnum()
    class Home(): DeepLinkTypeEnum()
    class Weblink(var url: String?): DeepLinkTypeEnum()
    class SeasonalLanding(): DeepLinkTypeEnum()
    class PinnedProducts(var lucentId: String?): DeepLinkTypeEnum()
    class Story(var storyId: String?): DeepLinkTypeEnum()
    class Product(var sku: String?): DeepLinkTypeEnum()
    class Category(var category: KmmCategory?): DeepLinkTypeEnum()
    class UserRegistration(var token: String?, var otp: String?): DeepLinkTypeEnum()
    class None(): DeepLinkTypeEnum()
}
