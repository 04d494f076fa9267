package deeplink

import app.core2.AppServices
import app.core2.DeepLinkHandler

/**
 * Hands the screens the deep-link handler the application registered with AppServices; null
 * before AppServices.init.
 */
object DeepLinkHandlerProvider {
    val handler: DeepLinkHandler?
        get() = AppServices.deepLinkHandler
}
