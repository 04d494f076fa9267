/*
 * Turns the pending deep link held by DeepLinkManager into an EventBus event. handle reads the
 * deep link's type and runs it through a series of independent type checks. Each matching branch
 * posts its event and then calls resetDeepLink, so a later handle call finds nothing pending. None
 * and Home post nothing and only reset. A null type, or a type that none of the checks match,
 * leaves the deep link stored.
 */
package gr.valdato.MVI_Base_Android

import app.events.OpenSeasonalOfferEvent
import app.events.SectionProductsEvent
import app.events.StoryOpenEvent
import events.CategorySelectedEvent
import events.ForgotPasswordDataEvent
import events.OpenCartEvent
import events.OpenWebEvent
import events.ProductEvent

import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkTypeEnum


import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class DeepLinkHandler: app.core2.DeepLinkHandler {

    override fun handle() {
        if (DeepLinkManager.sharedInstance.deepLink == null)
            return

        Timber.d("Handling Deep Link")

        DeepLinkManager.sharedInstance.deepLink?.deepLinkType?.let {
            if (it is DeepLinkTypeEnum.None) {
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Weblink) {
                EventBus.getDefault().post(OpenWebEvent(it.url))
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            // postSticky keeps the event inside EventBus, so a subscriber that registers after
            // this call still receives the change-password key.
            if (it is DeepLinkTypeEnum.ChangePassword) {
                // This branch posts sticky, where the others post plain events.
                EventBus.getDefault().postSticky(ForgotPasswordDataEvent(it.ekey))
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Cart) {
                EventBus.getDefault().post(OpenCartEvent())
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Product) {
                // A null sku posts nothing, but the link below is still reset, so that link is
                // dropped without opening a product.
                it.sku?.let { sku ->
                    EventBus.getDefault().post(ProductEvent(id = sku))
                }
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Category) {
                // A null category likewise posts nothing, and the reset still discards the link.
                it.category?.let { categories ->
                    EventBus.getDefault().post(CategorySelectedEvent(categories))
                }
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.PinnedProducts) {
                EventBus.getDefault()?.post(SectionProductsEvent(it.lucentId))
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Story) {
                EventBus.getDefault()?.post(StoryOpenEvent(it.storyId))
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.SeasonalLanding) {
                EventBus.getDefault()?.post(OpenSeasonalOfferEvent())
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
            if (it is DeepLinkTypeEnum.Home) {
                DeepLinkManager.sharedInstance.resetDeepLink()
            }
        }
    }
}
