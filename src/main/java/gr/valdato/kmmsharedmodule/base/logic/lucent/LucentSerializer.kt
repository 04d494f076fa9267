/*
 * Parses a paged JSON response whose data array is a flat list of objects, each tagged with a
 * schema and an id, and turns it into section models. deserialize only reads the meta.page
 * counters and keeps the raw data elements. transformAllData then walks such a list and, for each
 * top-level schema it knows, follows {id, schema} references back into the same list through the
 * get…FromData lookups. Each lookup scans the whole list for the matching schema and id, builds a
 * model and stores it in schemaMap, so repeat references reuse it. Lookups nest: sections resolve
 * categories and products, stories resolve pages, pages resolve actions, and sticker rules resolve
 * their UI, types and relationships.
 */
package gr.valdato.kmmsharedmodule.base.logic.lucent

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiLucentPaginatedData
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiCategoryModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiCategorySectionModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiExploreCategoriesModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiListProductModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiPaymentAdvertisement
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiRADSegmentModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiRADStoryModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiSeasonalOfferModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.KmmApiStoryCTAModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.LucentApiImage
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers.ApiCategoriesRule
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers.ApiDiscountRule
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers.ApiPriceRule
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers.ApiStickerRule
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers.ApiStickerUI
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.OfferCategoryType

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Decoding works only through a Json decoder. Because this is an object, its schemaMap is a single
 * instance shared by every caller of transformAllData.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = KmmApiLucentSectionsResponse::class)
internal object LucentSerializer : KSerializer<KmmApiLucentSectionsResponse> {

    /**
     * This cache is shared by every lookup. Models are keyed by id alone, without the schema. A
     * cached value is used only when it has the expected type. So a category and a section that
     * share id "7" keep replacing each other's entry. The String-valued lookups (category and
     * section types, sticker types, relationships) are keyed by schema and id. transformAllData
     * clears the map when it starts, so entries last for a single call. Every referrer of an id
     * also gets the same model instance.
     */
    var schemaMap: HashMap<String, Any> = HashMap()

    /**
     * Reads the top-level object only. The meta.page counters become paginatedData, and the data
     * array is stored as is in mutableJsonList. No section models are built here; transformAllData
     * builds them from such a list.
     */
    override fun deserialize(decoder: Decoder): KmmApiLucentSectionsResponse {
        val apiResponse = KmmApiLucentSectionsResponse()

        // Both casts throw ClassCastException if the format is not Json or the top-level value is
        // not an object. A missing "data" leaves mutableJsonList null, and a data value that is
        // not an array makes jsonArray throw.
        val responseJson = (decoder as JsonDecoder).decodeJsonElement() as JsonObject
        val data = responseJson["data"]?.jsonArray // -> Data array
        // Pagination lives under meta.page. When meta or page is absent, paginatedData is not
        // assigned at all.
        val pagination = responseJson["meta"]?.jsonObject?.get("page") // -> Pagination data in meta data

        pagination?.let {
            val paginatedData = ApiLucentPaginatedData()
            // Each counter falls back to 0 when its key is missing, null or not an integer. For
            // example, {"total": 42, "current": 2, "limit": 20, "last": 3} gives 42, 2, 20 and 3,
            // while "total": "x" gives 0.
            paginatedData.total = it.jsonObject["total"]?.jsonPrimitive?.intOrNull ?: 0
            paginatedData.current = it.jsonObject["current"]?.jsonPrimitive?.intOrNull ?: 0
            paginatedData.limit = it.jsonObject["limit"]?.jsonPrimitive?.intOrNull ?: 0
            paginatedData.last = it.jsonObject["last"]?.jsonPrimitive?.intOrNull ?: 0
            // hasNext only records whether next holds an integer. "next": 3 gives true, while a
            // missing key or "next": null gives false, because the intOrNull of JsonNull is null.
            paginatedData.hasNext = it.jsonObject["next"]?.jsonPrimitive?.intOrNull != null
            apiResponse.paginatedData = paginatedData
        }

        // Copies the array into a mutable list; the elements are not transformed here.
        apiResponse.mutableJsonList = data?.toMutableList()

        return apiResponse
    }

    /**
     * Walks data in list order. Each recognised top-level schema fills one part of the response,
     * and any other schema, including the ones only reached as references, is skipped by continue.
     * Every item must be a JSON object, or jsonObject throws and the whole call fails.
     */
    fun transformAllData(data: List<JsonElement>): KmmApiLucentSectionsResponse {
        /** Builds the sections response from the flat data list */
        val apiResponse = KmmApiLucentSectionsResponse()
        schemaMap.clear()
        for (sectionItem: JsonElement in data) {
            // A missing schema, or a JSON null one, becomes the text "null" here and falls to the
            // else branch. For {"schema": "stickers"}, toString gives the quoted form, and the
            // replace turns it into stickers.
            val objectSchema = sectionItem.jsonObject["schema"].toString().replace("\"", "")

            when (objectSchema) {
                "main_seasonal_banner" -> {
                    // A later main_seasonal_banner item replaces the whole banner built from an
                    // earlier one, so only the last one in the list remains.
                    apiResponse.seasonalBanner = KmmApiSeasonalOfferModel()
                    val sectionContent = sectionItem.jsonObject["content"]
                    apiResponse.seasonalBanner?.mainImageOld = getImageFromContent(sectionContent, "main_image")
                    apiResponse.seasonalBanner?.seasonalHomeImage = getImageFromContent(sectionContent, "seasonal_home")
                    apiResponse.seasonalBanner?.seasonalLandingImage = getImageFromContent(sectionContent, "seasonal_landing")

                    // A missing value and a JSON null both stringify to "null", so this check
                    // leaves title untouched in either case. The same pattern guards description
                    // and videoUrl below.
                    val scTitle = sectionContent?.jsonObject?.get("details_screen_title").toString().replace("\"", "")
                    if (scTitle != "null") {
                        apiResponse.seasonalBanner?.title = scTitle
                    }

                    val scDescription = sectionContent?.jsonObject?.get("details_description").toString().replace("\"", "")
                    if (scDescription != "null") {
                        apiResponse.seasonalBanner?.description = scDescription
                    }

                    val scVideoUrl = sectionContent?.jsonObject?.get("video_url").toString().replace("\"", "")
                    if (scVideoUrl != "null") {
                        apiResponse.seasonalBanner?.videoUrl = scVideoUrl
                    }

                    // The three lists are created even when the content has no references, so a
                    // banner that exists exposes empty lists rather than null ones.
                    apiResponse.seasonalBanner?.storiesContainer = ArrayList()
                    apiResponse.seasonalBanner?.internalStoriesContainer = ArrayList()
                    apiResponse.seasonalBanner?.categorySections = ArrayList()

                    /** 1. Category sections */
                    val categorySections = sectionContent?.jsonObject?.get("category_sections")?.jsonArray
                    // Only entries whose schema is category_sections and whose id is present are
                    // resolved. Each is looked up by id in the same data list and appended in
                    // array order, and an entry with any other schema is dropped.
                    categorySections?.let { seasonalSection ->
                        for (obj in seasonalSection) {
                            val categorySectionModelId = obj.jsonObject["id"].toString().replace("\"", "")
                            val categorySectionModelSchema = obj.jsonObject["schema"].toString().replace("\"", "")
                            if (categorySectionModelId != "null" && categorySectionModelSchema == "category_sections") {
                                val categorySectionModel = getSectionFromData(data, categorySectionModelSchema, categorySectionModelId)
                                apiResponse.seasonalBanner?.categorySections?.add(categorySectionModel)
                            }
                        }
                    }

                    /** 2. Stories */
                    val stories = sectionContent?.jsonObject?.get("stories")?.jsonArray
                    // Stories resolve through getStoryFromData, which also pulls in their pages
                    // and the pages' actions. A story id listed twice is added twice, as the same
                    // cached instance.
                    stories?.let { stories ->
                        for (obj in stories) {
                            val storyModelId = obj.jsonObject["id"].toString().replace("\"", "")
                            val storyModelSchema = obj.jsonObject["schema"].toString().replace("\"", "")
                            if (storyModelId != "null" && storyModelSchema == "story_model") {
                                val storyModel = getStoryFromData(data, storyModelSchema, storyModelId)
                                apiResponse.seasonalBanner?.storiesContainer?.add(storyModel)
                            }
                        }
                    }

                    /** 3. Seasonal internal stories */
                    val internalStories = sectionContent?.jsonObject?.get("seasonal_internal_stories")?.jsonArray
                    // Same resolution as the stories above, but into internalStoriesContainer. A
                    // story referenced from both arrays is built once and shared.
                    if (internalStories != null) {
                        for (obj in internalStories) {
                            val storyModelId = obj.jsonObject["id"].toString().replace("\"", "")
                            val storyModelSchema = obj.jsonObject["schema"].toString().replace("\"", "")
                            if (storyModelId != "null" && storyModelSchema == "story_model") {
                                val storyModel = getStoryFromData(data, storyModelSchema, storyModelId)
                                apiResponse.seasonalBanner?.internalStoriesContainer?.add(storyModel)
                            }
                        }
                    }
                }
                "see_the_products" -> {
                    // As with the banner, a later see_the_products item replaces the earlier
                    // promoCategories.
                    apiResponse.promoCategories = KmmApiExploreCategoriesModel()
                    apiResponse.promoCategories?.categories = ArrayList()
                    val sectionContent = sectionItem.jsonObject["content"]
                    // Here the ?. chain makes a missing header_title leave title null instead of
                    // setting the text "null".
                    apiResponse.promoCategories?.title = sectionContent?.jsonObject?.get("header_title")?.toString()?.replace("\"", "")
                    val sectionCategories = sectionContent?.jsonObject?.get("categories")?.jsonArray
                    // Categories
                    sectionCategories?.let { sectionCategories ->
                        for (obj in sectionCategories) {
                            val categoryModelId = obj.jsonObject["id"].toString().replace("\"", "")
                            val categoryModelSchema = obj.jsonObject["schema"].toString().replace("\"", "")
                            // Example entry {"id": "4", "schema": "categories"} resolves the data
                            // item with schema categories and id 4. The model's own id then comes
                            // from that item's content.category_id, not from this 4.
                            if (categoryModelId != "null" && categoryModelSchema == "categories") {
                                val categoryModel = getCategoryFromData(data, categoryModelSchema, categoryModelId)
                                apiResponse.promoCategories?.categories?.add(categoryModel)
                            }
                        }
                    }
                }
                "promo_category_sections" -> {
                    // Unlike the cases above, every promo_category_sections item appends to the
                    // same apiResponse.categorySections list, in data order. Nothing creates that
                    // list here, so it must already exist for the adds to take effect.
                    val sectionContent = sectionItem.jsonObject["content"]
                    val sectionCategorySections = sectionContent?.jsonObject?.get("sections_list")?.jsonArray

                    // Category sections in sections_list
                    sectionCategorySections?.let { sectionCategorySections ->
                        for (obj in sectionCategorySections) {
                            // The ?. calls make a missing id give Kotlin null instead of "null",
                            // which is why the check below tests for both.
                            val csModelId = obj.jsonObject["id"]?.toString()?.replace("\"", "")
                            val csModelSchema = obj.jsonObject["schema"]?.toString()?.replace("\"", "")
                            if (csModelId != "null" && csModelId != null && csModelSchema == "category_sections") {
                                val csModel = getSectionFromData(data, csModelSchema, csModelId)
                                apiResponse.categorySections?.add(csModel)
                            }
                        }
                    }
                }
                "payment_advertisement" -> {
                    // The advert object is created first and dropped again below when show is not
                    // true.
                    apiResponse.paymentAdvertisement = KmmApiPaymentAdvertisement()
                    val sectionContent = sectionItem.jsonObject["content"]

                    // Only an explicit true keeps the advert; false or a missing show sets
                    // paymentAdvertisement to null and skips the rest of this item. When show is
                    // present it must be a boolean, because boolean throws for any other content,
                    // null included.
                    if (sectionContent?.jsonObject?.get("show")?.jsonPrimitive?.boolean != true) {
                        // Hide payment advertisement
                        apiResponse.paymentAdvertisement = null
                        // continue moves on to the next data item, so a later
                        // payment_advertisement item can still set a new advert.
                        continue
                    }

                    apiResponse.paymentAdvertisement?.image = getImageFromContent(sectionContent, "promo_image")

                    // Each text and colour is copied only when it is present and not JSON null.
                    // The values are kept as plain strings with quotes stripped; no colour parsing
                    // happens here.
                    val promoText = sectionContent?.jsonObject?.get("promo_text").toString().replace("\"", "")
                    if (promoText != "null") {
                        apiResponse.paymentAdvertisement?.promoText = promoText
                    }
                    val textColor = sectionContent?.jsonObject?.get("text_color").toString().replace("\"", "")
                    if (textColor != "null") {
                        apiResponse.paymentAdvertisement?.textColor = textColor
                    }
                    val bgColor = sectionContent?.jsonObject?.get("background_color").toString().replace("\"", "")
                    if (bgColor != "null") {
                        apiResponse.paymentAdvertisement?.bgColor = bgColor
                    }
                }
                "stickers" -> {
                    val sectionContent = sectionItem.jsonObject["content"]
                    // rule is an array of {id, schema} references. Each sticker_rule reference is
                    // resolved with getRuleFromData and appended to stickerRules, which keeps
                    // growing across all stickers items.
                    val stickerRules = sectionContent?.jsonObject?.get("rule")?.jsonArray

                    stickerRules?.let { stickerRules ->
                        for (obj in stickerRules) {
                            val stickerRuleId = obj.jsonObject["id"].toString().replace("\"", "")
                            val stickerRuleSchema = obj.jsonObject["schema"].toString().replace("\"", "")
                            if (stickerRuleId != "null" && stickerRuleSchema == "sticker_rule") {
                                val sticker: ApiStickerRule = getRuleFromData(data, stickerRuleSchema, stickerRuleId)
                                apiResponse.stickerRules.add(sticker)
                            }
                        }
                    }
                }
                "story_model", "category_sections" -> {
                    // Referenced objects such as stories and category sections are skipped at the
                    // top level; they enter the response only through the lookups above.
                    continue
                }
                "categories" -> {
                    continue
                }
                "story_page", "category_section_types", "category_types" -> {
                    continue
                }
                else -> {
                    // Any unknown schema is ignored, including the "null" produced by a missing
                    // one.
                    continue
                }
            }
        }
        return apiResponse
    }

    /**
     * Returns the cached category for this id when the cache holds one. Otherwise it scans all of
     * data and fills a new model from each item with this schema and id, so with duplicate items
     * the last one's fields win. The model is cached and returned even when nothing matched, in
     * which case it holds only default values.
     */
    private fun getCategoryFromData(data: List<JsonElement>, categorySchemaType: String, categoryId: String): KmmApiCategoryModel {
        /** Search in map for existent*/
        val searchInMap = schemaMap.getOrElse(categoryId) {
            null
        }
        if (searchInMap is KmmApiCategoryModel) {
            return searchInMap
        }
        val populateCategoryModel = KmmApiCategoryModel()
        for (categoryItem: JsonElement in data) {
            val objectSchema = categoryItem.jsonObject["schema"].toString().replace("\"", "")
            val objectId = categoryItem.jsonObject["id"].toString().replace("\"", "")
            if (objectSchema == categorySchemaType && categoryId == objectId) {
                val categoryContent = categoryItem.jsonObject["content"]

                /** Category id from field 'category_id' */
                populateCategoryModel.id = categoryContent?.jsonObject?.get("category_id")?.toString()?.replace("\"", "")

                populateCategoryModel.title = categoryContent?.jsonObject?.get("header_title")?.toString()?.replace("\"", "")

                populateCategoryModel.bannerImageUrl = getImageFromContent(categoryContent, "banner_image")

                populateCategoryModel.iconUrl = getImageFromContent(categoryContent, "icon")

                // takeIf drops a JSON null type before jsonObject is called, since JsonNull is not
                // an object and would throw. A missing type also gives null, so typeId becomes
                // "null" and the type stays unset.
                val type = categoryContent?.jsonObject?.get("type")?.takeIf { it != JsonNull }
                val typeId = type?.jsonObject?.get("id").toString().replace("\"", "")
                val typeSchema = type?.jsonObject?.get("schema").toString().replace("\"", "")

                if (typeId != "null" && typeSchema == "category_types") {
                    // Reads the type_value string of the category_types item, which
                    // getEnumFromString then maps to OfferCategoryType.
                    val categoryTypeValue = getSectionOrCategoryTypeFromData(data, typeSchema, typeId)
                    populateCategoryModel.type = OfferCategoryType.getEnumFromString(categoryTypeValue)
                }
            }
        }
        /** Add to map */
        schemaMap[categoryId] = populateCategoryModel

        return populateCategoryModel
    }

    /**
     * Follows the same lookup and caching pattern as getCategoryFromData, except that the model id
     * is the reference id itself. A section pulls in its category, its section type string and its
     * pinned products, each through its own cached lookup.
     */
    private fun getSectionFromData(data: List<JsonElement>, categorySectionSchemaType: String, categorySectionId: String): KmmApiCategorySectionModel {
        /** Search in map for existent*/
        val searchInMap = schemaMap.getOrElse(categorySectionId) {
            null
        }
        if (searchInMap is KmmApiCategorySectionModel) {
            return searchInMap
        }

        val populateCategorySection = KmmApiCategorySectionModel()
        populateCategorySection.id = categorySectionId

        for (sectionItem: JsonElement in data) {
            val objectSchema = sectionItem.jsonObject["schema"].toString().replace("\"", "")
            val objectId = sectionItem.jsonObject["id"].toString().replace("\"", "")
            if (objectSchema == categorySectionSchemaType && categorySectionId == objectId) {
                val sectionContent = sectionItem.jsonObject["content"]

                // When enabled is present it must be a JSON boolean; a missing key leaves
                // isEnabled null.
                populateCategorySection.isEnabled = sectionContent?.jsonObject?.get("enabled")?.jsonPrimitive?.boolean

                populateCategorySection.title = sectionContent?.jsonObject?.get("title")
                    ?.toString()?.replace("\"", "")

                /** Category */
                val category = sectionContent?.jsonObject?.get("category")
                // The JsonNull check keeps jsonObject from throwing on "category": null. A missing
                // category is Kotlin null, which passes this check but then gives an id of "null"
                // and is skipped.
                if (category != JsonNull) {
                    val categoryId = category?.jsonObject?.get("id").toString().replace("\"", "")
                    val categorySchema = category?.jsonObject?.get("schema").toString().replace("\"", "")

                    if (categoryId != "null" && categorySchema == "categories") {
                        populateCategorySection.category = getCategoryFromData(data, categorySchema, categoryId)
                    }
                }

                /** Type */
                val type = sectionContent?.jsonObject?.get("type")
                if (type != JsonNull) {
                    val typeId = type?.jsonObject?.get("id").toString().replace("\"", "")
                    val typeSchema = type?.jsonObject?.get("schema").toString().replace("\"", "")

                    if (typeId != "null" && typeSchema == "category_section_types") {
                        // The section type is kept as the raw type_value string, unlike a
                        // category, whose type is mapped to OfferCategoryType.
                        populateCategorySection.type = getSectionOrCategoryTypeFromData(data, typeSchema, typeId)
                    }
                }

                /** 1. Products actual_products_list */
                val pinnedProductsArray = sectionContent?.jsonObject?.get("actual_products_list")?.jsonArray
                // pinnedProducts is replaced by a fresh list only when actual_products_list is
                // present, so a section without that key keeps the model's default value.
                if (pinnedProductsArray != null) {
                    populateCategorySection.pinnedProducts = ArrayList()

                    for (obj in pinnedProductsArray) {
                        //"actual_products_list": [{"id": "5","schema": "product"}
                        val productModelId = obj.jsonObject["id"]?.toString()?.replace("\"", "")
                        val productModelSchema = obj.jsonObject["schema"]?.toString()?.replace("\"", "")
                        if (productModelId != "null" && productModelId != null && productModelSchema == "product") {
                            // For the example entry above, this resolves the data item with schema
                            // product and id 5. Only its master_product_id is read.
                            val productModel = getProductFromData(data, productModelSchema, productModelId)
                            populateCategorySection.pinnedProducts?.add(productModel)
                        }
                    }
                }
            }
        }
        /** Add to map */
        schemaMap[categorySectionId] = populateCategorySection

        return populateCategorySection
    }

    /**
     * Builds a story the same way: check the cache by id, scan data for the schema and id, then
     * fill the model. Its pages are resolved through getStoryPageFromData in the order of the
     * pages array.
     */
    private fun getStoryFromData(data: List<JsonElement>, storyModelSchema: String, storyId: String): KmmApiRADStoryModel {
        /** Search in map for existent*/
        val searchInMap = schemaMap.getOrElse(storyId) {
            null
        }
        if (searchInMap is KmmApiRADStoryModel) {
            return searchInMap
        }

        /** Create the model */
        val populateStoryModel = KmmApiRADStoryModel()
        populateStoryModel.id = storyId

        for (storyItem: JsonElement in data) {
            val objectSchema = storyItem.jsonObject["schema"].toString().replace("\"", "")
            val objectId = storyItem.jsonObject["id"].toString().replace("\"", "")
            if (objectSchema == storyModelSchema && storyId == objectId) {
                val storyContent = storyItem.jsonObject["content"]

                val username = storyContent?.jsonObject?.get("username").toString().replace("\"", "")
                // A missing or null username falls back to "Storefront".
                populateStoryModel.username = username.takeIf { it != "null" } ?: "Storefront"

                val storyTitle = storyContent?.jsonObject?.get("title").toString().replace("\"", "")
                if (storyTitle != "null") {
                    populateStoryModel.title = storyTitle
                }
                populateStoryModel.profileImage = getImageFromContent(storyContent, "user_image")
                populateStoryModel.storyImage = getImageFromContent(storyContent, "story_image")

                // Add all segments
                populateStoryModel.segments = ArrayList()
                val storyPages = storyContent?.jsonObject?.get("pages")?.jsonArray
                // segments is recreated for each matching item, so with duplicate story items only
                // the pages of the last one remain.
                storyPages?.let { pages ->
                    for (obj in pages) {
                        val pageId = obj.jsonObject["id"].toString().replace("\"", "")
                        val pageSchema = obj.jsonObject["schema"].toString().replace("\"", "")
                        if (pageId != "null" && pageSchema == "story_page") {
                            val pageSegment = getStoryPageFromData(data, pageSchema, pageId)
                            populateStoryModel.segments?.add(pageSegment)
                        }
                    }
                }
            }
        }
        /** Add to map */
        schemaMap[storyId] = populateStoryModel

        return populateStoryModel
    }

    /**
     * Resolves one story page. The page id becomes both the model id and the cache key, and the
     * page's action is resolved through getPageActionFromData.
     */
    private fun getStoryPageFromData(data: List<JsonElement>, pageSchema: String, pageId: String): KmmApiRADSegmentModel {
        /** Search in map for existent*/
        val searchInMap = schemaMap.getOrElse(pageId) {
            null
        }
        if (searchInMap is KmmApiRADSegmentModel) {
            return searchInMap
        }

        /** Create the model */
        val populatePageModel = KmmApiRADSegmentModel()
        populatePageModel.id = pageId


        for (pageItem: JsonElement in data) {
            val objectSchema = pageItem.jsonObject["schema"].toString().replace("\"", "")
            val objectId = pageItem.jsonObject["id"].toString().replace("\"", "")
            if (objectSchema == pageSchema && pageId == objectId) {
                val pageContent = pageItem.jsonObject["content"]

                populatePageModel.image = getImageFromContent(pageContent, "main_content")
                populatePageModel.title = pageContent?.jsonObject?.get("title").toString().replace("\"", "")

                val description = pageContent?.jsonObject?.get("description").toString().replace("\"", "")
                if (description != "null") {
                    populatePageModel.description = description
                }

                val ctaButtonText = pageContent?.jsonObject?.get("call_to_action_button_text")
                // Both null checks are needed, because a missing key gives Kotlin null while
                // "...": null gives JsonNull. In either case ctaText here, and holdText below,
                // stay unset.
                if (ctaButtonText != null && ctaButtonText != JsonNull) {
                    populatePageModel.ctaText = ctaButtonText.toString().replace("\"", "")
                }
                val holdStoryText = pageContent?.jsonObject?.get("hold_story_text")
                if (holdStoryText != null && holdStoryText != JsonNull) {
                    populatePageModel.holdText = holdStoryText.toString().replace("\"", "")
                }

                val action = pageContent?.jsonObject?.get("action")
                // The action is followed only when its schema is call_to_action_type; its id is
                // passed on as it is.
                if (action != JsonNull) {
                    val actionSchema = action?.jsonObject?.get("schema").toString().replace("\"", "")
                    val actionId = action?.jsonObject?.get("id").toString().replace("\"", "")
                    if (actionSchema == "call_to_action_type") {
                        populatePageModel.ctaAction = getPageActionFromData(data, actionSchema, actionId)
                    }
                }
            }
        }
        /** Add to map */
        schemaMap[pageId] = populatePageModel

        return populatePageModel
    }


    /**
     * Returns null when the key is missing or holds an explicit JSON null. A present value that is
     * not an object makes jsonObject throw.
     */
    private fun getImageFromContent(content: JsonElement?, imageName: String): LucentApiImage? {
        val imageObject = content?.jsonObject?.get(imageName)
        if (imageObject != null && imageObject != JsonNull) {
            val returnImage = LucentApiImage()
            // Inside the image object, a missing image or url becomes the text "null" rather than
            // null. For example, {"image": "a.png", "url": "b"} gives image a.png and url b.
            returnImage.image = content?.jsonObject?.get(imageName)?.jsonObject?.get("image").toString().replace("\"", "")
            returnImage.url = content?.jsonObject?.get(imageName)?.jsonObject?.get("url").toString().replace("\"", "")
            return returnImage
        } else {
            return null
        }
    }

    /**
     * Unlike the other model lookups, the result is cached only when a matching item was found,
     * because ctaModel.id is set only inside the match. An unresolved action id therefore returns
     * a fresh empty model on every call.
     */
    private fun getPageActionFromData(data: List<JsonElement>, actionSchema: String, actionId: String): KmmApiStoryCTAModel {
        val searchInMap = schemaMap.getOrElse(actionId) {
            null
        }
        if (searchInMap is KmmApiStoryCTAModel) {
            return searchInMap
        }

        val ctaModel = KmmApiStoryCTAModel()
        for (actionObject: JsonElement in data) {
            val objectSchema = actionObject.jsonObject["schema"].toString().replace("\"", "")
            val objectId = actionObject.jsonObject["id"].toString().replace("\"", "")
            if (objectSchema == actionSchema && actionId == objectId) {
                val actionObject = actionObject.jsonObject["content"]

                ctaModel.id = actionId

                // web_url and product_id are copied only when present and not JSON null; a numeric
                // product_id such as 17 becomes "17".
                val weblink = actionObject?.jsonObject?.get("web_url").toString().replace("\"", "")
                if (weblink != "null") {
                    ctaModel.url = weblink
                }
                val productId = actionObject?.jsonObject?.get("product_id").toString().replace("\"", "")
                if (productId != "null") {
                    ctaModel.productModelId = productId
                }

                // Category
                val category = actionObject?.jsonObject?.get("category")
                // Same null handling as for section categories: a JSON null category is skipped
                // before jsonObject is called, and a missing one yields the id "null" and is
                // skipped.
                if (category != JsonNull) {
                    val objCategoryId = actionObject?.jsonObject?.get("category")?.jsonObject?.get("id").toString().replace("\"", "")
                    val objCategorySchema = actionObject?.jsonObject?.get("category")?.jsonObject?.get("schema").toString().replace("\"", "")
                    if (objCategoryId != "null" && objCategorySchema == "categories") {
                        ctaModel.category = getCategoryFromData(data, objCategorySchema, objCategoryId)
                    }
                }
            }
        }
        ctaModel.id?.let { schemaMap[it] = ctaModel }

        return ctaModel
    }

    /**
     * Returns content.type_value of the first item with this schema and id, or null when none
     * matches. The key is composed as, for example, "category_types:3". A missing type_value gives
     * the text "null", which is cached and returned like any other value.
     */
    private fun getSectionOrCategoryTypeFromData(data: List<JsonElement>, typeSchema: String, typeId: String): String? {
        val searchInMap = schemaMap.getOrElse("$typeSchema:$typeId") {
            null
        }
        if (searchInMap is String) {
            return searchInMap
        }
        val type = data.firstOrNull {
            val categoryTypeSchema = it.jsonObject["schema"].toString().replace("\"", "")
            val categoryTypeId = it.jsonObject["id"].toString().replace("\"", "")

            categoryTypeSchema == typeSchema && typeId == categoryTypeId
        } ?: return null
        type.jsonObject["content"]?.jsonObject?.get("type_value").toString()
            .replace("\"", "")
            .let {
                schemaMap["$typeSchema:$typeId"] = it
                return it
            }
    }

    /**
     * Builds a sticker rule from its content: two id fields, a sticker UI, optional discount and
     * price rules, and a list of category ids. It is cached by rule id like the models above.
     */
    private fun getRuleFromData(data: List<JsonElement>, ruleSchemaType: String, ruleId: String): ApiStickerRule {
        /** Search in map for existent*/
        val searchInMap = schemaMap.getOrElse(ruleId) {
            null
        }
        if (searchInMap is ApiStickerRule) {
            return searchInMap
        }

        /** Create object and add to map */
        val populateRuleModel = ApiStickerRule()
        populateRuleModel.id = ruleId

        for (ruleItem: JsonElement in data) {
            val objectSchema = ruleItem.jsonObject["schema"].toString().replace("\"", "")
            val objectId = ruleItem.jsonObject["id"].toString().replace("\"", "")
            if (objectSchema == ruleSchemaType && ruleId == objectId) {
                val ruleContent = ruleItem.jsonObject["content"]

                // The != JsonNull test keeps the field unset for a JSON null. Any other value,
                // including a number, is stored as its text with quotes removed.
                if (ruleContent?.jsonObject?.get("static_sticker_id") != JsonNull) {
                    populateRuleModel.algoliaStickerId = ruleContent?.jsonObject?.get("static_sticker_id").toString().replace("\"", "")
                }

                if (ruleContent?.jsonObject?.get("algolia_tag") != JsonNull) {
                    populateRuleModel.algoliaTagId = ruleContent?.jsonObject?.get("algolia_tag").toString().replace("\"", "")
                }

                /** 1. StickerUI */
                val stickerUI = ruleContent?.jsonObject?.get("sticker_ui")?.takeIf { it != JsonNull }
                val stickerUIId = stickerUI?.jsonObject?.get("id").toString().replace("\"", "")
                val stickerUISchema = stickerUI?.jsonObject?.get("schema").toString().replace("\"", "")

                // Only a product_label reference is resolved into a sticker UI.
                if (stickerUIId != "null" && stickerUISchema == "product_label") {
                    populateRuleModel.stickerUI = getStickerUIFromData(data, stickerUISchema, stickerUIId)
                }

                /** 2. Discount Rule*/
                if (ruleContent?.jsonObject?.get("discount_relationship") != JsonNull) {
                    val discountRelationshipId =
                        ruleContent?.jsonObject?.get("discount_relationship")?.jsonObject?.get("id").toString().replace("\"", "")
                    val discountRelationshipSchema =
                        ruleContent?.jsonObject?.get("discount_relationship")?.jsonObject?.get("schema").toString().replace("\"", "")
                    val discountRule = ApiDiscountRule()
                    if (discountRelationshipId != "null" && discountRelationshipSchema == "number_relationship") {
                        discountRule.relationship = getRelationshipFromData(data, discountRelationshipSchema, discountRelationshipId)
                    }

                    discountRule.value = ruleContent?.jsonObject?.get("discount_threshold")?.jsonPrimitive?.intOrNull
                    populateRuleModel.discountRule = discountRule
                }

                /** 3. Price Rule*/
                if (ruleContent?.jsonObject?.get("price_relationship") != JsonNull) {
                    val priceRelationshipId = ruleContent?.jsonObject?.get("price_relationship")?.jsonObject?.get("id").toString().replace("\"", "")
                    val priceRelationshipSchema =
                        ruleContent?.jsonObject?.get("price_relationship")?.jsonObject?.get("schema").toString().replace("\"", "")
                    val priceRule = ApiPriceRule()
                    if (priceRelationshipId != "null" && priceRelationshipSchema == "number_relationship") {
                        priceRule.relationship = getRelationshipFromData(data, priceRelationshipSchema, priceRelationshipId)
                    }

                    // price_threshold is read as a Double, so 9.99 gives 9.99 and a non-numeric
                    // value gives null.
                    priceRule.value = ruleContent?.jsonObject?.get("price_threshold")?.jsonPrimitive?.doubleOrNull
                    populateRuleModel.priceRule = priceRule
                }
                /** 4. Category Rule */
                val categoriesRule = ApiCategoriesRule()
                // product_categories_ids holds plain ids, not references. Each element's text is
                // added with quotes removed, so 12 and "12" both give 12. A fresh
                // ApiCategoriesRule is set even when the array is missing.
                val productCategories = ruleContent?.jsonObject?.get("product_categories_ids")?.jsonArray

                productCategories?.let {
                    for (objCategory in it) {
                        val categoryId = objCategory.toString().replace("\"", "")

                        categoriesRule.categories?.add(categoryId)
                    }
                }
                populateRuleModel.categoriesRule = categoriesRule
            }
        }
        /** Update map */
        schemaMap[ruleId] = populateRuleModel

        return populateRuleModel
    }

    /**
     * Builds the sticker's look: its type title through getStickerTypeFromData, its text and two
     * colour strings. It is cached by UI id.
     */
    private fun getStickerUIFromData(data: List<JsonElement>, stickerUISchema: String, stickerUIId: String): ApiStickerUI {
        /** Search in map for existent*/
        val searchInMap = schemaMap.getOrElse(stickerUIId) {
            null
        }
        if (searchInMap is ApiStickerUI) {
            return searchInMap
        }

        val populateStickerUIModel = ApiStickerUI()
        populateStickerUIModel.id = stickerUIId

        for (stickerUIItem: JsonElement in data) {
            val objectSchema = stickerUIItem.jsonObject["schema"].toString().replace("\"", "")
            val objectId = stickerUIItem.jsonObject["id"].toString().replace("\"", "")
            if (objectSchema == stickerUISchema && stickerUIId == objectId) {
                val stickerUIContent = stickerUIItem.jsonObject["content"]

                /** 1. Type */
                val type = stickerUIContent?.jsonObject?.get("sticker_type")?.takeIf { it != JsonNull }
                val typeId = type?.jsonObject?.get("id").toString().replace("\"", "")
                val typeSchema = type?.jsonObject?.get("schema").toString().replace("\"", "")

                if (typeId != "null" && typeSchema == "sticker_type") {
                    populateStickerUIModel.type = getStickerTypeFromData(data, typeSchema, typeId)
                }

                /** 2. Text */
                val stickerText = stickerUIContent?.jsonObject?.get("text")
                // As with the CTA texts, a missing text and a JSON null both leave text unset.
                if (stickerText != null && stickerText != JsonNull) {
                    populateStickerUIModel.text = stickerText.toString().replace("\"", "")
                }

                /** 3. Background color*/
                populateStickerUIModel.backgroundColor =
                    stickerUIContent?.jsonObject?.get("background_color").toString().replace("\"", "")

                /** 4. Text color*/
                populateStickerUIModel.textColor = stickerUIContent?.jsonObject?.get("text_color").toString().replace("\"", "")
            }
        }
        /** Add to map */
        schemaMap[stickerUIId] = populateStickerUIModel

        return populateStickerUIModel
    }

    /**
     * Unlike getSectionOrCategoryTypeFromData, this reads content.title rather than type_value. It
     * returns at the first match, and an id that is not found returns null without being cached.
     */
    private fun getStickerTypeFromData(data: List<JsonElement>, stickerTypeSchema: String, stickerTypeId: String): String? {
        /** Search in map for existent*/
        val searchInMap = schemaMap.getOrElse("$stickerTypeSchema:$stickerTypeId") {
            null
        }
        if (searchInMap is String) {
            return searchInMap
        }

        for (objectType: JsonElement in data) {
            val objectTypeSchema = objectType.jsonObject["schema"].toString().replace("\"", "")
            val objectTypeId = objectType.jsonObject["id"].toString().replace("\"", "")
            if (objectTypeSchema == stickerTypeSchema && stickerTypeId == objectTypeId) {
                val objectContent = objectType.jsonObject["content"]

                val typeValue = objectContent?.jsonObject?.get("title").toString().replace("\"", "")


                schemaMap["$stickerTypeSchema:$stickerTypeId"] = typeValue
                return typeValue
            }
        }
        return null
    }

    /**
     * Returns content.numeric_relationship of the first matching item as text, cached under the
     * schema and id. When no item matches it returns null and caches nothing.
     */
    private fun getRelationshipFromData(data: List<JsonElement>, relationshipSchema: String, relationshipId: String): String? {
        /** Search in map for existent*/
        val searchInMap = schemaMap.getOrElse("$relationshipSchema:$relationshipId") {
            null
        }
        if (searchInMap is String) {
            return searchInMap
        }
        val relationshipItem = data.firstOrNull {
            val relationshipItemSchema = it.jsonObject["schema"].toString().replace("\"", "")
            val relationshipItemId = it.jsonObject["id"].toString().replace("\"", "")

            relationshipItemSchema == relationshipSchema && relationshipId == relationshipItemId
        } ?: return null

        val relationship = relationshipItem.jsonObject["content"]?.jsonObject?.get("numeric_relationship").toString().replace("\"", "")
        schemaMap["$relationshipSchema:$relationshipId"] = relationship
        return relationship
    }

    /**
     * A product carries only its id and, when present, master_product_id. It is cached by id even
     * when no item matched.
     */
    private fun getProductFromData(data: List<JsonElement>, productModelSchema: String, productId: String): KmmApiListProductModel {
        /** Search in map for existent*/
        val searchInMap = schemaMap.getOrElse(productId) {
            null
        }
        if (searchInMap is KmmApiListProductModel) {
            return searchInMap
        }
        val populateProductModel = KmmApiListProductModel()
        populateProductModel.id = productId

        for (productItem: JsonElement in data) {
            val objectSchema = productItem.jsonObject["schema"].toString().replace("\"", "")
            val objectId = productItem.jsonObject["id"].toString().replace("\"", "")
            if (objectSchema == productModelSchema && objectId == productId) {
                val productContent = productItem.jsonObject["content"]
                val masterid = productContent?.jsonObject?.get("master_product_id").toString().replace("\"", "")
                if (masterid != "null") {
                    populateProductModel.masterProductId = masterid
                }
            }
        }
        schemaMap[productId] = populateProductModel
        return populateProductModel
    }
}
