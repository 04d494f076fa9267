/*
 * Adapts the list serializer to ArrayList properties: it shares StringListSerializer's descriptor,
 * and it copies each decoded list into a new ArrayList.
 */
package serializers

import app.search.StringListSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * StringListSerializer for ArrayList properties: a JSON array of strings or a single string.
 */
object StringArrayListSerializer : KSerializer<ArrayList<String>> {
    override val descriptor: SerialDescriptor = StringListSerializer.descriptor

    /**
     * The copy gives the property an ArrayList whatever List type StringListSerializer returns.
     * Encoding passes the ArrayList through unchanged.
     */
    override fun deserialize(decoder: Decoder): ArrayList<String> = ArrayList(StringListSerializer.deserialize(decoder))

    override fun serialize(encoder: Encoder, value: ArrayList<String>) = StringListSerializer.serialize(encoder, value)
}
