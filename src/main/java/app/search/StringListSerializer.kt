/*
 * Gives kotlinx.serialization a List<String> serializer that reads either a JSON array or a lone
 * primitive and always writes an array. It reuses the standard list descriptor, so it is described
 * as an ordinary string list.
 */
package app.search

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive

// Reads either a JSON array of strings or a single string as a list of strings.
object StringListSerializer : KSerializer<List<String>> {
    override val descriptor: SerialDescriptor = ListSerializer(String.serializer()).descriptor

    override fun deserialize(decoder: Decoder): List<String> {
        // It needs the raw JSON element, so any non-JSON decoder fails here with an
        // IllegalStateException.
        val jsonInput = decoder as? JsonDecoder ?: error("This class can be loaded only by JSON")
        val element = jsonInput.decodeJsonElement()
        // A primitive becomes a one-item list of its text content, so "shoes" gives ["shoes"] and
        // 5 gives ["5"]. A JSON object throws a SerializationException.
        return when (element) {
            is JsonArray -> jsonInput.json.decodeFromJsonElement(
                ListSerializer(String.serializer()),
                element
            )

            is JsonPrimitive -> listOf(element.content)
            else -> throw SerializationException("Unexpected JSON type: $element")
        }
    }

    override fun serialize(encoder: Encoder, value: List<String>) {
        // A one-item list is written as a one-element array, not as the bare string it may have
        // been read from.
        val jsonInput = encoder as? JsonEncoder ?: error("This class can be saved only by JSON")
        jsonInput.encodeSerializableValue(
            ListSerializer(String.serializer()),
            value
        )
    }
}
