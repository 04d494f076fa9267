/*
 * Part of the local stand-in servers (stubs/server): the CMS document API (documents of
 * data/localservers/cms.json, filtered by filter[field], filter[field_nin], filter[field_in] on
 * dotted fields, sorted, paged with limit/skip and meta=page) and the Wave CXM proxy's push history
 * (notifications of data/localservers/services.json by delivery method, newest first, in pages:
 * those sent to everyone and those sent to the user the request's token names).
 */
package stubs.server

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class Cms(base: String) {
    private val documents = readData("cms.json", base).objects("documents")
    private val notifications = readData("services.json", base).objects("notifications")

    /** GET /cms/api/documents. */
    fun handleDocuments(call: Call): Reply? {
        if (!call.on("GET", "api/documents")) return null
        val filters = call.query.mapNotNull { (key, value) -> Regex("^filter\\[(.+)]$").find(key)?.let { it.groupValues[1] to value } }
        val sortFields = call.query["sort"]?.split(",")?.filter { it.isNotBlank() }.orEmpty()
        val matching = documents.filter { doc -> filters.all { (field, value) -> matches(doc, field, value) } }
            .sortedWith { a, b -> sortFields.asSequence().map { compareField(a, b, it) }.firstOrNull { it != 0 } ?: 0 }
        val limit = (call.query["limit"]?.toIntOrNull() ?: 20).coerceIn(1, 1000)
        val skip = (call.query["skip"]?.toIntOrNull() ?: 0).coerceAtLeast(0)
        val page = matching.drop(skip).take(limit)
        if (call.query["meta"] != "page") return jsonReply(obj("data" to page))
        val current = skip / limit + 1
        val last = maxOf(1, (matching.size + limit - 1) / limit)
        val meta = obj(
            "total" to matching.size, "current" to current, "limit" to limit, "last" to last,
            "next" to if (current < last) current + 1 else null, "prev" to if (current > 1) current - 1 else null,
        )
        return jsonReply(obj("data" to page, "meta" to obj("page" to meta)))
    }

    private fun value(doc: JsonObject, path: String): String? {
        var element: JsonElement? = doc
        path.split(".").forEach { element = (element as? JsonObject)?.get(it) }
        return (element as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
    }

    private fun matches(doc: JsonObject, field: String, value: String): Boolean = when {
        field.endsWith("_nin") -> value(doc, field.removeSuffix("_nin")) !in value.split(",")
        field.endsWith("_in") -> value(doc, field.removeSuffix("_in")) in value.split(",")
        else -> value(doc, field) == value
    }

    /** Compares one sort field ("-field" descending); numbers as numbers, missing values first. */
    private fun compareField(a: JsonObject, b: JsonObject, field: String): Int {
        val name = field.removePrefix("-")
        val x = value(a, name)
        val y = value(b, name)
        val order = when {
            x == null || y == null -> compareValues(x, y)
            x.toDoubleOrNull() != null && y.toDoubleOrNull() != null -> x.toDouble().compareTo(y.toDouble())
            else -> x.compareTo(y)
        }
        return if (field.startsWith("-")) -order else order
    }

    /**
     * GET /wave/auth/api/v1/notifications/history?deliveryMethod=&pageNumber=(from 0)&pageSize=: the
     * pushes sent to everyone, and those sent to the user whose token the request carries
     * (X-User-Token, the app's user token: the hash code of the user's e-mail).
     */
    fun handleWave(call: Call): Reply? {
        if (!call.on("GET", "auth/api/v1/notifications/history")) return null
        val method = call.query["deliveryMethod"]
        val token = call.header("X-User-Token")
        val pageNumber = (call.query["pageNumber"]?.toIntOrNull() ?: 0).coerceAtLeast(0)
        val pageSize = (call.query["pageSize"]?.toIntOrNull() ?: 20).coerceIn(1, 200)
        val list = notifications.filter { method == null || it.str("deliveryMethod").equals(method, ignoreCase = true) }
            .filter { push -> push.str("recipient").let { it == null || it.hashCode().toString() == token } }
            .sortedByDescending { it.str("createdAt") }
        val totalPages = (list.size + pageSize - 1) / pageSize
        val data = list.drop(pageNumber * pageSize).take(pageSize).map {
            obj(
                "recipient" to obj("customerId" to it.str("recipient")), "eventId" to it.str("eventId"), "title" to it.str("title"),
                "message" to it.str("message"), "createdAt" to it.str("createdAt"), "defaultAction" to obj("value" to it.str("link")),
            )
        }
        return jsonReply(obj("code" to 0, "success" to true, "message" to "", "pageNumber" to pageNumber, "totalPages" to totalPages, "data" to data))
    }
}
