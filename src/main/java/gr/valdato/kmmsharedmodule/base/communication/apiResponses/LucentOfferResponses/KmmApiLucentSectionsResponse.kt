/*
 * Converts a deserialized Lucent sections payload into a KmmLucentSectionsResponse domain model.
 * transform() is the entry point: it builds the seasonal banner with its stories and sections,
 * then the explore categories, the top-level category sections and the payment advertisement. The
 * private helpers turn single API objects into domain objects and return null or skip entries that
 * don't meet their rules. Story helpers write into model.seasonalBanner rather than returning a
 * value, so the banner and its containers must exist before they run. Sticker rules are not put on
 * the model; they are registered in StickerHelper as a side effect, and the companion Json holds
 * the parser settings.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiLucentPaginatedData
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers.ApiStickerRule
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmCategorySectionModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmExploreCategoriesModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmOfferCategoryModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmPaymentAdvertisement
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmRADSegmentModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmRADStoryModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmSeasonalOfferModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.OfferCategorySectionType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.OfferCategoryType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.RADStoryCTA
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.RADStoryCTAModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.CategoriesRule
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.DiscountRule
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.NumericRelationship
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.PriceRule
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.StickerRule
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.StickerType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.StickerUI
import gr.valdato.kmmsharedmodule.base.logic.lucent.LucentSerializer
import gr.valdato.kmmsharedmodule.base.logic.stickers.StickerHelper

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@Serializable(with = LucentSerializer::class)
class KmmApiLucentSectionsResponse : KmmApiBaseResponse() {

    /**
     * When this is null, transform leaves model.seasonalBanner null, so no stories or
     * banner-scoped sections are produced.
     */
    var seasonalBanner: KmmApiSeasonalOfferModel? = null
    var promoCategories: KmmApiExploreCategoriesModel? = null
    /**
     * Starts empty rather than null, so transform always gives the model a categorySections list,
     * possibly an empty one.
     */
    var categorySections: ArrayList<KmmApiCategorySectionModel> = ArrayList()
    var paginatedData: ApiLucentPaginatedData? = null
    var paymentAdvertisement: KmmApiPaymentAdvertisement? = null
    /**
     * The position of each rule in this list becomes its StickerRule.index in
     * transformStickersRules.
     */
    var stickerRules: ArrayList<ApiStickerRule> = ArrayList()

    var mutableJsonList: List<JsonElement>? = null


    /**
     * Copies the plain fields and reduces the image objects to their url strings. Without
     * apiPinnedProducts, the result's pinnedProducts is null.
     */
    private fun transformCategory(
        apiModel: KmmApiCategoryModel,
        apiPinnedProducts: ArrayList<KmmApiListProductModel>? = null
    ): KmmOfferCategoryModel {

        val model = KmmOfferCategoryModel()

        model.title = apiModel.title
        model.id = apiModel.id
        model.type = apiModel.type
        model.bannerImageUrl = apiModel.bannerImageUrl?.url
        model.iconUrl = apiModel.iconUrl?.url

        model.pinnedProducts = transformPinnedProducts(apiPinnedProducts)

        return model
    }

    /**
     * Returns null for a null or empty input. A non-empty input always yields a list, even an
     * empty one: two products that both have a null masterProductId give an empty list, not null.
     */
    private fun transformPinnedProducts(pinnedProducts: ArrayList<KmmApiListProductModel>?): List<String>? {

        if(pinnedProducts != null && pinnedProducts.isNotEmpty()) {
            val modelProducts: MutableList<String> = ArrayList()

            pinnedProducts.forEach {
                val masterProductId = it.masterProductId
                if (masterProductId != null) {
                    modelProducts.add(masterProductId)
                }
            }

            return modelProducts
        }

        return null
    }

    /**
     * Picks the shape of a section's category. With a category and no pins, it returns the plain
     * category. With a category and pins, a Main category drops the pins, and a Virtual category
     * keeps them under the section title. With only pins, it builds a ProductsOnly model. Every
     * other case returns null.
     */
    private fun transformCategoryForSection(apiCategorySectionModel: KmmApiCategorySectionModel?): KmmOfferCategoryModel? {

        apiCategorySectionModel ?: return null

        val category = apiCategorySectionModel.category

        // isNullOrEmpty treats a null pin list and an empty one the same way, so both fall into
        // the plain-category case.
        if(category != null && apiCategorySectionModel.pinnedProducts.isNullOrEmpty()) {
            return transformCategory(category)
        }
        else if (category != null && apiCategorySectionModel.pinnedProducts?.isEmpty() == false) {
            // A Main category keeps its own title and type, and the section's pinned products are
            // discarded.
            if (category.type == OfferCategoryType.Main) {
                return transformCategory(category)
            } else if (category.type == OfferCategoryType.Virtual) {
                val model = transformCategory(category, apiCategorySectionModel.pinnedProducts)
                // The section title replaces the category's own title, because the result stands
                // for the section's mix of products and category.
                model.title = apiCategorySectionModel.title
                model.type =
                    OfferCategoryType.ProductsAndVirtual  // here we override it with new type.
                return model
            }
        } else if (category == null && apiCategorySectionModel.pinnedProducts?.isEmpty() == false) {
            val model = KmmOfferCategoryModel()

            model.title = apiCategorySectionModel.title
            model.pinnedProducts = transformPinnedProducts(apiCategorySectionModel.pinnedProducts)
            model.type = OfferCategoryType.ProductsOnly

            return model
        }
        // Reached when there is neither a category nor pins, or when pins come with a category
        // whose type is neither Main nor Virtual.
        return null
    }

    /**
     * Only an explicit false in isEnabled drops the section; a null value keeps it.
     */
    private fun transformCategorySection(apiSectionModel: KmmApiCategorySectionModel): KmmCategorySectionModel? {

        val model = KmmCategorySectionModel()
        model.id = apiSectionModel.id
        model.title = apiSectionModel.title
        model.isEnabled = apiSectionModel.isEnabled

        // id and title are set before this check, but a disabled section is discarded whole, so
        // those assignments have no effect on the result.
        if(model.isEnabled == false) return null

        model.type = OfferCategorySectionType.getEnumFromString(apiSectionModel.type)
        // This can be null, and the section is still returned in that case.
        model.category = transformCategoryForSection(apiSectionModel)

        return model
    }

    /**
     * A story is added only if at least one segment survives. The ?. chain skips the add when the
     * banner or storiesContainer is null, so transform must allocate the container first.
     */
    private fun transformStories(apiRadStory: KmmApiRADStoryModel, response: KmmLucentSectionsResponse) {
        transformRADStoryModel(apiRadStory).also {
            if(it.segments?.isNotEmpty() == true) {
                response.seasonalBanner?.storiesContainer?.add(it)
            }
        }
    }

    /**
     * Same rule as transformStories, but it targets internalStoriesContainer.
     */
    private fun transformInternalStories(apiRadStory: KmmApiRADStoryModel, response: KmmLucentSectionsResponse) {
        transformRADStoryModel(apiRadStory).also {
            if(it.segments?.isNotEmpty() == true) {
                response.seasonalBanner?.internalStoriesContainer?.add(it)
            }
        }
    }

    /**
     * Keeps only segments that have an image URL. If every segment lacks one, segments ends as an
     * empty list, and the callers then reject the story.
     */
    private fun transformRADStoryModel(apiRadStory: KmmApiRADStoryModel): KmmRADStoryModel {

        val model = KmmRADStoryModel()

        model.id = apiRadStory.id
        model.username = apiRadStory.username
        model.title = apiRadStory.title
        model.profileImageUrl = apiRadStory.profileImage?.url
        model.imageUrl = apiRadStory.storyImage?.url

        if (apiRadStory.segments?.isNotEmpty() == true) {
            model.segments = ArrayList()
            apiRadStory.segments?.forEach {
                val segment = KmmRADSegmentModel()

                segment.imageUrl = it.image?.url
                segment.title = it.title
                segment.description = it.description
                segment.holdText = it.holdText

                // ctaText is copied only when the action resolves, so a segment whose CTA is
                // ambiguous ends with neither an action nor text.
                transformStoryAction(it.ctaAction)?.also { action ->
                    segment.ctaAction = action
                    segment.ctaText = it.ctaText
                }

                if (segment.imageUrl != null) {
                    model.segments?.add(segment)
                }
            }
        }
        return model
    }

    /**
     * Exactly one of category, productModelId and url must be set. For example, a category plus a
     * url returns null, and a null ctaAction leaves all three null and also returns null.
     */
    private fun transformStoryAction(ctaAction: KmmApiStoryCTAModel?): RADStoryCTAModel? {

        val model = RADStoryCTAModel()
        val category = ctaAction?.category
        val categoryModel = if (category != null) transformCategory(category) else null

        model.category = categoryModel
        model.productModelId = ctaAction?.productModelId
        model.url = ctaAction?.url

        if (model.category != null && model.productModelId == null && model.url == null) {
            model.action = RADStoryCTA.OpenCategory
        } else if (model.category == null && model.productModelId != null && model.url == null) {
            model.action = RADStoryCTA.OpenProduct
        } else if (model.category == null && model.productModelId == null && model.url != null) {
            model.action = RADStoryCTA.OpenUrl
        } else {
            return null
        }

        return model
    }

    /**
     * Returns nothing and fills StickerHelper keyed by rule id. A rule without an id is skipped,
     * but it still uses up an index: for the rules [A without id, B], B gets index 1.
     */
    private fun transformStickersRules() {
        stickerRules.forEachIndexed { index, rule ->
            val kmmRule = StickerRule()
            kmmRule.index = index
            kmmRule.stickerUI = StickerUI()
            var stickerType = StickerType.getStickerTypeFromString(rule.stickerUI?.type)

            kmmRule.stickerUI?.type = when (stickerType) {
                // A Dynamic sticker that already carries non-empty text is treated as Static; any
                // other type passes through unchanged.
                StickerType.Dynamic -> if (rule.stickerUI?.text?.isNotEmpty() == true) StickerType.Static else stickerType
                else -> stickerType
            }

            kmmRule.stickerUI?.text = rule.stickerUI?.text
            kmmRule.stickerUI?.backgroundColor = rule.stickerUI?.backgroundColor
            kmmRule.stickerUI?.textColor = rule.stickerUI?.textColor
            kmmRule.algoliaStickerId = rule.algoliaStickerId

            // When algoliaStickerId is present, the tag, discount, price and category criteria are
            // not copied.
            if (kmmRule.algoliaStickerId == null) {
                kmmRule.algoliaTagId = rule.algoliaTagId

                rule.discountRule?.also {
                    kmmRule.discountRule = DiscountRule()
                    kmmRule.discountRule?.value = it.value
                    kmmRule.discountRule?.relationship =
                        NumericRelationship.getRelationshipFromString(it.relationship)
                }
                rule.priceRule?.also {
                    kmmRule.priceRule = PriceRule()
                    kmmRule.priceRule?.value = it.value
                    kmmRule.priceRule?.relationship =
                        NumericRelationship.getRelationshipFromString(it.relationship)
                }
                if (rule.categoriesRule?.categories?.isNotEmpty() == true) {
                    kmmRule.categoriesRule = CategoriesRule()
                    rule.categoriesRule?.categories?.forEach {
                        // Category ids arrive as strings and are kept only if numeric: "12"
                        // becomes 12, and "abc" is dropped.
                        val category = it.toIntOrNull()
                        if(category != null) kmmRule.categoriesRule?.categories?.add(category)
                    }
                }
            }

            rule.id?.also {
                StickerHelper.addStickerRule(it, kmmRule)
            }
        }
    }

    /**
     * Builds the domain model in a fixed order, registers the sticker rules, then calls
     * saveResponse on the finished model.
     */
    override suspend fun transform(): KmmLucentSectionsResponse {

        val model = KmmLucentSectionsResponse()

        seasonalBanner?.also {
            // Assigned before filling it, the story transforms add to model.seasonalBanner
            model.seasonalBanner = KmmSeasonalOfferModel()
            model.seasonalBanner?.also { sb ->
                sb.mainImage = it.mainImageOld?.url
                sb.seasonalHomeImage = it.seasonalHomeImage?.url
                sb.seasonalLandingImage = it.seasonalLandingImage?.url
                sb.title = it.title
                sb.description = it.description
                sb.videoUrl = it.videoUrl

                // The list is allocated before the loop because transformStories adds through
                // model.seasonalBanner, which is the same object as sb.
                if (it.storiesContainer?.isNotEmpty() == true) {
                    sb.storiesContainer = ArrayList()
                    it.storiesContainer?.forEach { story ->
                        transformStories(story, model)
                    }
                }

                if (it.internalStoriesContainer?.isNotEmpty() == true) {
                    sb.internalStoriesContainer = ArrayList()
                    it.internalStoriesContainer?.forEach { story ->
                        transformInternalStories(story, model)
                    }
                }

                // Banner-scoped sections go through the same transformCategorySection filtering as
                // the top-level ones, so disabled sections are dropped here too.
                if (it.categorySections?.isNotEmpty() == true) {
                    sb.categorySections = ArrayList()
                    it.categorySections?.forEach { section ->
                        transformCategorySection(section)?.also { ctSection ->
                            sb.categorySections?.add(ctSection)
                        }
                    }
                }
            }
        }

        // exploreCategories stays null unless there is at least one promo category, and every
        // promo category is transformed without filtering.
        if (promoCategories?.categories?.isNotEmpty() == true) {
            model.exploreCategories = KmmExploreCategoriesModel().also {
                it.title = promoCategories?.title
                it.categories = ArrayList()

                promoCategories?.categories?.forEach { category ->
                    transformCategory(category).also { ctCategory ->
                        it.categories?.add(ctCategory)
                    }
                }
            }
        }

        // Always assigned, so callers get an empty list rather than null when no sections survive.
        model.categorySections = ArrayList()
        categorySections.forEach { apiSection ->
            transformCategorySection(apiSection)?.also {
                model.categorySections?.add(it)
            }
        }

        // Payment Advertisement
        if (paymentAdvertisement?.promoText?.isNotEmpty() != true) {
            // Nothing to transform
        } else {
            model.paymentAdvertisement = KmmPaymentAdvertisement().also {
                it.promoText = paymentAdvertisement?.promoText
                it.imageUrl = paymentAdvertisement?.image?.url
                it.textColor = paymentAdvertisement?.textColor
                it.bgColor = paymentAdvertisement?.bgColor
            }
        }

        // This runs against this response's stickerRules and writes only into StickerHelper,
        // independent of the model built above.
        transformStickersRules()

        // Called after every field has been filled, so it runs on the complete model.
        model.saveResponse()

        return model
    }

    // Lucent Serializer: the class annotation makes the generated serializer() return
    // LucentSerializer.
    companion object {
        /**
         * Shared parser settings for this response type.
         */
        val json = Json { // this: JsonBuilder

            // Polymorphic values are encoded as JSON objects with a type discriminator, not as
            // two-element arrays.
            useArrayPolymorphism = false

            ignoreUnknownKeys = true // This makes parsing of JSON objects that have extra missing fields parse ok
            // Lenient mode also accepts malformed input such as unquoted keys and string values.
            isLenient = true

            // Unknown enum values are also replaced with the property's default instead of failing
            // the parse.
            coerceInputValues = true // This makes parse null values with fields that have non nullable types as defaults.

            prettyPrint = true
            // Properties that still hold their default values are written out when encoding.
            encodeDefaults = true

        }
    }
}
