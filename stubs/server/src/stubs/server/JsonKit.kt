/*
 * Part of the local stand-in servers (stubs/server): building JSON from Kotlin values and reading
 * the data files and request bodies, over kotlinx-serialization-json's JsonElement types.
 */
package stubs.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Strings, numbers, booleans, maps, lists, JSON elements and null, as one JSON element. */
internal fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
    is Iterable<*> -> JsonArray(value.map { json(it) })
    else -> throw IllegalArgumentException("Not a JSON value: $value")
}

/** A JSON object with the fields in the order given. */
internal fun obj(vararg fields: Pair<String, Any?>): JsonObject = JsonObject(fields.associate { it.first to json(it.second) })

/** This object with [fields] added or replaced. */
internal fun JsonObject.with(vararg fields: Pair<String, Any?>): JsonObject = JsonObject(this + fields.associate { it.first to json(it.second) })

internal fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

internal fun JsonObject.int(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()

internal fun JsonObject.dbl(key: String): Double? = str(key)?.toDoubleOrNull()

internal fun JsonObject.bool(key: String): Boolean? = str(key)?.toBooleanStrictOrNull()

internal fun JsonObject.child(key: String): JsonObject? = this[key] as? JsonObject

internal fun JsonObject.list(key: String): List<JsonElement> = this[key] as? JsonArray ?: emptyList()

internal fun JsonObject.strings(key: String): List<String> = list(key).mapNotNull { (it as? JsonPrimitive)?.content }

internal fun JsonObject.objects(key: String): List<JsonObject> = list(key).filterIsInstance<JsonObject>()

/** A data file from the class path (stubs/server/data), with `{base}` replaced by the server's address. */
internal fun readData(name: String, base: String): JsonObject {
    val stream = LocalServers::class.java.getResourceAsStream("/localservers/$name")
        ?: throw IllegalStateException("Missing data file localservers/$name on the class path")
    val text = stream.use { it.readBytes().toString(Charsets.UTF_8) }.replace("{base}", base)
    return Json.parseToJsonElement(text) as JsonObject
}
