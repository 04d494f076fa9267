package net.selrelio

import ip.l_2
import net.selrelio.e_2

internal class HeadersImpl(private val headers: e_2) : l_2 {

    /**
     * Built once on first use without locking. Keeps first-seen order and drops repeated names.
     */
    private val lazyNames by lazy(LazyThreadSafetyMode.NONE) {
        val result = LinkedHashSet<String>(headers.e())
        for (i in 0 until headers.e()) {
            result += headers.f(i).toString()
        }
        result
    }

    override fun a(name: String): String? = headers.c(name)?.toString()

    override fun b(): Set<Map.Entry<String, List<String>>> = List(headers.e()) { index ->
        HeaderEntry(index)
    }.toSet()

    inner class HeaderEntry(private val index: Int) : Map.Entry<String, List<String>> {

        override val key: String get() = headers.f(index).toString()
        // Each entry holds a single value, so a repeated header name yields separate entries.
        override val value: List<String> get() = listOf(headers.i(index).toString())
    }

    override fun d(): Boolean = true

    override fun e(name: String): List<String>? {
        val result = headers.d(name).map { it.toString() }.toList()
        // A name with no values gives null, never an empty list.
        return if (result.isEmpty()) null else result
    }

    override fun names(): Set<String> = lazyNames
}
