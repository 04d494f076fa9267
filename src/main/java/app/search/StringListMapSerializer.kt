/*
 * Reads a JSON field that arrives either as an object of string lists or as an array, and always
 * writes it as an object. deserialize decodes the raw JSON element, converts an object through the
 * standard map-of-string-lists serializer, turns any array into an empty map, and rejects every
 * other element kind; serialize writes the map form.
 */
package app.search

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject

object StringListMapSerializer : KSerializer<Map<String, List<String>>> {
    override fun deserialize(decoder: Decoder): Map<String, List<String>> {
        // Formats other than Json are rejected up front, because the branching below inspects the
        // JSON element tree.
        val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("This class can only be decoded by Json")
        val jsonElement = jsonDecoder.decodeJsonElement()

        return when (jsonElement) {
            // Check if it's an object and try to transform it into a map
            is JsonObject -> {
                return jsonDecoder.json.decodeFromJsonElement(
                    MapSerializer(String.serializer(), ListSerializer(String.serializer())),
                    jsonElement,
                )
            }
            // An array yields an empty map
            is JsonArray ->
                emptyMap()
            else -> throw SerializationException("Unexpected type for sizes")
        }
    }

    /**
     * Describes the value as a plain map, matching what serialize writes; for example, an input of
     * [] decodes to an empty map and is written back as {}.
     */
    override val descriptor: SerialDescriptor = MapSerializer(String.serializer(), ListSerializer(String.serializer())).descriptor

    override fun serialize(
        encoder: kotlinx.serialization.encoding.Encoder,
        value: Map<String, List<String>>,
    ) {
        val jsonEncoder = encoder as? JsonEncoder ?: throw SerializationException("This class can only be encoded to Json")
        jsonEncoder.encodeSerializableValue(MapSerializer(String.serializer(), ListSerializer(String.serializer())), value)
    }
}
