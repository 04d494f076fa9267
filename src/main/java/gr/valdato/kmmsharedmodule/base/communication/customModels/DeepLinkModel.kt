/*
 * Turns a deep link, already split into filtered path components, into a DeepLinkTypeEnum value
 * that is stored in deepLinkType at construction. The init block returns Home when base is null.
 * Otherwise createModelFromDeepLink matches the first component against DeepLinkManager path
 * values and builds the matching case from later components or query parameters. An unknown first
 * component becomes a Weblink holding the whole uri string.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkTypeEnum
import com.renvoza.uri.core.Uri
import com.renvoza.uri.core.decodePathComponent
import com.renvoza.uri.core.queryParameters

class DeepLinkModel constructor(
    base: String?,
    uri: Uri,
    filteredComponents: List<String>
) {
    /**
     * Assigned only in the init block below; because it is a var, callers can still replace it
     * afterwards.
     */
    var deepLinkType: DeepLinkTypeEnum
    private fun createModelFromDeepLink(
        uri: Uri,
        filteredPathComponents: List<String>
    ): DeepLinkTypeEnum {
        val path = filteredPathComponents.firstOrNull()
        return when (path) {
            DeepLinkManager.DeepLinkPathEnum.CHANGE_PASSWORD.value -> {
                // Reads query parameters using the '?' delimiter constant; getValue needs a token
                // entry and gives no default when it is absent.
                val params = uri.queryParameters(QUERY_PARAMETER_DELIMITER, true)
                return DeepLinkTypeEnum.ChangePassword(params.getValue("token"))
            }
            DeepLinkManager.DeepLinkPathEnum.PRODUCT.value -> {
                DeepLinkTypeEnum.Product(filteredPathComponents.getOrNull(1))
            }
            DeepLinkManager.DeepLinkPathEnum.CATEGORY.value -> {
                DeepLinkTypeEnum.Category(
                    KmmCategory().also {
                        it.isFinal = true
                        // A missing or non-numeric second component leaves id null; for example,
                        // components [category path, "12", name] give id 12, and the third
                        // component goes through decodePathComponent to become the name.
                        it.id = filteredPathComponents.getOrNull(1)?.toIntOrNull()
                        it.name = decodePathComponent(filteredPathComponents.getOrNull(2))
                    }
                )
            }
            DeepLinkManager.DeepLinkPathEnum.SPECIFIC_STORY.value -> {
                DeepLinkTypeEnum.Story(filteredPathComponents.getOrNull(1))
            }
            DeepLinkManager.DeepLinkPathEnum.PINNED_PRODUCTS.value -> {
                DeepLinkTypeEnum.PinnedProducts(filteredPathComponents.getOrNull(1))
            }
            DeepLinkManager.DeepLinkPathEnum.HOME.value -> {
                DeepLinkTypeEnum.Home()
            }

            DeepLinkManager.DeepLinkPathEnum.SEASONAL_LANDING_PAGE.value -> {
                DeepLinkTypeEnum.SeasonalLanding()
            }
            DeepLinkManager.DeepLinkPathEnum.CART.value -> {
                DeepLinkTypeEnum.Cart()
            }
            // Reached only when the component list is empty, because firstOrNull returns null in
            // that case.
            null -> {
                DeepLinkTypeEnum.None()
            }
            else -> DeepLinkTypeEnum.Weblink(uri.toUriString())
        }
    }

    init {
        // A null base skips path matching entirely and always yields Home.
        deepLinkType = if (base == null) {
            DeepLinkTypeEnum.Home()
        } else {
            createModelFromDeepLink(uri, filteredComponents)
        }
    }
}
