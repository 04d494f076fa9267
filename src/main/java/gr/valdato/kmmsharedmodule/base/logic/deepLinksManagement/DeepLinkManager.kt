/*
 * Turns an incoming URI string into a DeepLinkModel held on a shared manager. parseDeepLink parses
 * the string and passes the Uri to setDeepLink. setDeepLink keeps only links that have a host and
 * an http or https scheme, and trims the path. Callers read deepLink later and clear it with
 * resetDeepLink.
 */
package gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement

import gr.valdato.kmmsharedmodule.base.communication.customModels.DeepLinkModel
import com.renvoza.uri.core.Uri
import com.renvoza.uri.core.fromString
import com.renvoza.uri.core.pathSegments

class DeepLinkManager {
    var deepLink: DeepLinkModel? = null

    enum class DeepLinkPathEnum(val value: String) {
        CHANGE_PASSWORD("password"), USER_REGISTRATION("activate-user"),
        PRODUCT("p"), SPECIFIC_STORY("story"), CATEGORY("c"),
        PINNED_PRODUCTS("pinned"), SEASONAL_LANDING_PAGE("seasonal"),
        HOME("home"), CART("cart")
    }

    // Drops a leading "/" or empty path segment.
    private fun removePrefix(pathComponents: MutableList<String>) {
        // A lone "/" is kept, but a lone empty segment is still dropped: ["", "p", "42"] becomes
        // ["p", "42"], and [""] becomes [].
        if ((pathComponents.size > 1 && pathComponents[0] == "/") ||
            pathComponents[0].isEmpty()
        ) {
            pathComponents.removeAt(0)
        }
    }

    /**
     * The callback reports only whether a string was given. A URI with no host, or with another
     * scheme, leaves deepLink unchanged and still reports true.
     */
    fun parseDeepLink(uriString: String?, completionBlock: (isSuccess: Boolean) -> Unit) {
        if (uriString != null) {
            setDeepLink(Uri.fromString(uriString))
            completionBlock.invoke(true)
        } else {
            completionBlock.invoke(false)
        }
    }

    fun resetDeepLink() {
        deepLink = null
    }

    private fun setDeepLink(uri: Uri) {
        val scheme = uri.scheme
        if (uri.host == null)
            return
        val components = uri.pathSegments().toMutableList()
        removePrefix(components)
        // Both schemes build the same model. With segments ["p", "42"] the first argument is "42",
        // and an empty list gives null.
        if (scheme == normalURLScheme) {
            deepLink = DeepLinkModel(
                components.lastOrNull(),
                uri,
                components
            )
        } else if (scheme == safeURLScheme) {
            deepLink = DeepLinkModel(
                components.lastOrNull(),
                uri,
                components
            )
        }
    }

    companion object {
        private const val normalURLScheme = "http"
        private const val safeURLScheme = "https"

        /**
         * Declared as a var, so callers may replace the shared instance.
         */
        var sharedInstance: DeepLinkManager = DeepLinkManager()
    }
}
