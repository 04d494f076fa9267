/*
 * Converts a menu-categories API response between its model and JSON. Encoding writes five
 * optional fields through a hand-built descriptor, skipping null or empty values unless the format
 * asks for defaults. Decoding ignores that descriptor: it reads the raw JSON tree, turns each
 * "menu_category" entry of the "data" array into a category, and fills pagination from
 * "meta.page". The private image helper is used only while building categories, and decoding needs
 * a JSON decoder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package gr.valdato.kmmsharedmodule.base.logic.lucent

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiLucentMenuCategory
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiLucentPaginatedData
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiLucentMenuCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses.LucentApiImage

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Fallback for pagination numbers that are missing or not integers.
 */
private const val ZERO = 0

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object LucentMenuCategoriesSerializer: KSerializer<KmmApiLucentMenuCategoriesResponse> {
    /**
     * Element names and indexes used by serialize; deserialize does not consult this descriptor.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiLucentMenuCategoriesResponse", null, 5).apply {
            addElement("code", isOptional = true)
            addElement("success", isOptional = true)
            addElement("message", isOptional = true)
            addElement("menuCategories", isOptional = true)
            addElement("paginatedData", isOptional = true)
        }

    override fun serialize(
        encoder: Encoder,
        value: KmmApiLucentMenuCategoriesResponse
    ) {
        encoder.encodeStructure(descriptor){
            // Each element is written only when the format encodes defaults or the value differs
            // from its default, so a null code is otherwise omitted.
            if (shouldEncodeElementDefault(descriptor, 0) || value.code != null) encodeNullableSerializableElement(descriptor, 0, Int.serializer(), value.code)
            if (shouldEncodeElementDefault(descriptor, 1) || value.success != null) encodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), value.success)
            if (shouldEncodeElementDefault(descriptor, 2) || value.message != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.message)
            // Compared against an empty list rather than null, so an empty list is left out unless
            // defaults are encoded.
            if (shouldEncodeElementDefault(descriptor, 3) || value.menuCategories != listOf<ApiLucentMenuCategory>()) encodeSerializableElement(descriptor, 3, ListSerializer(ApiLucentMenuCategory.serializer()), value.menuCategories)
            if (shouldEncodeElementDefault(descriptor, 4) || value.paginatedData != null) encodeNullableSerializableElement(descriptor, 4, ApiLucentPaginatedData.serializer(), value.paginatedData)
        }
    }

    /**
     * Returns null only when the key holds an explicit JSON null; otherwise builds an image whose
     * image and url are the nested values as text with all double quotes removed.
     */
    private fun getImageFromContent(content: JsonElement?, imageKey: String): LucentApiImage? {
        return if (content?.jsonObject?.get(imageKey) == JsonNull) {
            null
        } else {
            LucentApiImage().apply {
                this.image =
                    content?.jsonObject?.get(imageKey)?.jsonObject?.get("image").toString().replace("\"", "")
                this.url = content?.jsonObject?.get(imageKey)?.jsonObject?.get("url").toString().replace("\"", "")
            }
        }
    }

    override fun deserialize(decoder: Decoder): KmmApiLucentMenuCategoriesResponse {
        val kmmApiLucentMenuCategoriesResponse = KmmApiLucentMenuCategoriesResponse()

        // The cast fails for non-JSON decoders, and the root must be a JSON object or the next
        // cast throws.
        val jsonElement = (decoder as JsonDecoder).decodeJsonElement()
        val jsonObject = jsonElement as JsonObject

        val data = jsonObject["data"]?.jsonArray
        val page = jsonObject["meta"]?.jsonObject?.get("page")

        // Every entry must be a JSON object; only those whose schema, stripped of quotes, equals
        // menu_category become categories, kept in array order.
        data?.forEachIndexed { index, jsonElement ->
            if (jsonElement.jsonObject["schema"].toString().replace(
                    "\"",
                    ""
                ) == "menu_category"
            ) {
                val content = jsonElement.jsonObject["content"]
                kmmApiLucentMenuCategoriesResponse.menuCategories.add(
                    ApiLucentMenuCategory().apply {
                        this.lucentId =
                            jsonElement.jsonObject["id"].toString().replace("\"", "")
                        // Null when category_id is absent or not an integer.
                        this.id =
                            content?.jsonObject?.get("category_id")?.jsonPrimitive?.intOrNull
                        // The index counts every entry of data, including skipped ones, so with
                        // entries [banner, menu_category] the category gets cmsIndex 1.
                        this.cmsIndex = index
                        this.name = content?.jsonObject?.get("title").toString().replace("\"", "")
                        this.image = getImageFromContent(content, "category_image")
                        // Missing, null or non-boolean flags default to false.
                        this.isFinal = content?.jsonObject?.get("final")?.jsonPrimitive?.booleanOrNull ?: false
                        this.hasAdultContent = content?.jsonObject?.get("content_for_adults")?.jsonPrimitive?.booleanOrNull ?: false
                        this.followUpOnCMS = content?.jsonObject?.get("children_on_cms")?.jsonPrimitive?.booleanOrNull ?: false
                        // A missing tree or path turns into the text "null" through toString,
                        // hence the check below; a path such as "3,7,12" becomes ["3","7","12"]
                        // with no trimming.
                        jsonElement.jsonObject["tree"]?.jsonObject?.get("path").toString()
                            .replace("\"", "").let { path ->
                                if (path.isNotEmpty() && path != "null") {
                                    this.pathArray = ArrayList(
                                        path.split(",")
                                    )
                                }
                            }
                    })
            }
        }

        // Without meta.page, paginatedData keeps the value the constructor gave it.
        page?.let {
            kmmApiLucentMenuCategoriesResponse.paginatedData =
                ApiLucentPaginatedData().apply {
                    this.total = it.jsonObject["total"]?.jsonPrimitive?.intOrNull ?: ZERO
                    this.current = it.jsonObject["current"]?.jsonPrimitive?.intOrNull ?: ZERO
                    this.limit = it.jsonObject["limit"]?.jsonPrimitive?.intOrNull ?: ZERO
                    this.last = it.jsonObject["last"]?.jsonPrimitive?.intOrNull ?: ZERO
                    // True only when next holds an integer; a null or absent next means no further
                    // page.
                    this.hasNext = it.jsonObject["next"]?.jsonPrimitive?.intOrNull != null
                }
        }
        return kmmApiLucentMenuCategoriesResponse
    }
}
