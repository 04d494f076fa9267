package gr.valdato.MVI_Base_Android

import events.CartEvent
import events.CategoryEvent
import events.ForgotPasswordDataEvent
import events.PinnedProductsEvent
import events.ProductEvent
import events.SeasonalLandingEvent
import events.StoryEvent
import events.WeblinkEvent

import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkTypeEnum

import app.core2.DeepLinkHandler as DeepLinkListener

import rv.c_2

import yv.a_2

/**
 * Turns the pending DeepLinkManager link into an event, then clears it so the same link is not
 * handled twice.
 */
class DeepLinkHandler: DeepLinkListener {

    override fun handle() {
        if (DeepLinkManager.sharedInstance.deepLink == null)
            return

        a_2.a.a("Handling Deep Link")

        // Each matching branch resets the link. Home and None are cleared without posting any
        // event.
        DeepLinkManager.sharedInstance.deepLink?.deepLinkType?.let {
            if (it == DeepLinkTypeEnum.None()) {
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Weblink) {
                c_2.c().m(WeblinkEvent(it.url))
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.ChangePassword) {
                // This branch posts with p, where the others use m.
                c_2.c().p(ForgotPasswordDataEvent(it.ekey))
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Cart) {
                c_2.c().m(CartEvent())
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Product) {
                // A Product link with a null sku is still cleared, even though no event is posted.
                // Category behaves the same way.
                it.sku?.let { sku ->
                    c_2.c().m(ProductEvent(id = sku))
                }
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Category) {
                it.category?.let { categories ->
                    c_2.c().m(CategoryEvent(categoryName = categories))
                }
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.PinnedProducts) {
                c_2.c()?.m(PinnedProductsEvent(it.lucentId))
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Story) {
                c_2.c()?.m(StoryEvent(it.storyId))
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.SeasonalLanding) {
                c_2.c()?.m(SeasonalLandingEvent())
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Home) {
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
        }
    }
}
