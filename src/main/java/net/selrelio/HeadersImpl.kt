/*
 * Adapts a CIO HttpHeadersMap to Ktor's Headers interface, converting names and values to String
 * on each access. Names are collected once on first use into an ordered set. Each stored header
 * occurrence becomes its own entry with a single-value list.
 */
package net.selrelio

import io.ktor.http.Headers
import io.ktor.http.cio.HttpHeadersMap

internal class HeadersImpl(private val headers: HttpHeadersMap) : Headers {

    /**
     * Computed without synchronization. LinkedHashSet keeps first-seen order and merges repeated
     * names.
     */
    private val lazyNames by lazy(LazyThreadSafetyMode.NONE) {
        val result = LinkedHashSet<String>(headers.size)
        for (i in 0 until headers.size) {
            result += headers.nameAt(i).toString()
        }
        result
    }

    override fun get(name: String): String? = headers[name]?.toString()

    /**
     * HeaderEntry keeps identity equality, so a name that occurs twice gives two separate entries
     * that toSet does not merge.
     */
    override fun entries(): Set<Map.Entry<String, List<String>>> = List(headers.size) { index ->
        HeaderEntry(index)
    }.toSet()

    inner class HeaderEntry(private val index: Int) : Map.Entry<String, List<String>> {

        override val key: String get() = headers.nameAt(index).toString()
        override val value: List<String> get() = listOf(headers.valueAt(index).toString())
    }

    override val caseInsensitiveName: Boolean get() = true

    override fun getAll(name: String): List<String>? {
        val result = headers.getAll(name).map { it.toString() }.toList()
        // Returns null instead of an empty list when the name is absent.
        return if (result.isEmpty()) null else result
    }

    override fun names(): Set<String> = lazyNames

    override fun isEmpty(): Boolean = headers.size == 0
}
