/*
 * Prints Ktor HTTP log messages to standard output after turning each backslash-u escape with four
 * hex digits into its character. Results over 2800 characters go out in 2800-character pieces
 * after a header line.
 */
package gr.valdato.kmmsharedmodule.base.communication

import io.ktor.client.plugins.logging.Logger

class DSQHttpLogger : Logger {
    override fun log(message: String) {
        val regex = Regex("""\\u([0-9a-fA-F]{4})""")

        var lastIndex = 0
        var result = ""

        regex.findAll(message).forEach {
            result += message.substring(lastIndex, it.range.first)
            result += it.groupValues[1].toInt(16).toChar()

            lastIndex = it.range.last + 1
        }

        result += message.substring(lastIndex)

        if (result.length > 2800) {
            val iterations: Int = result.length / 2800

            println("HttpClient: ")
            // Example: 6000 characters give iterations 2, which prints 0–2800, 2800–5600 and
            // 5600–6000; above 100 iterations only the first two pieces print.
            for (i in 0..if (iterations <= 100) iterations else 1) {
                val subString = if (2800 * (i + 1) >= result.length) {
                    result.substring(2800 * i, result.length)
                } else {
                    result.substring(2800 * i, 2800 * (i + 1))
                }

                println(subString)
            }
        } else {
            println("HttpClient:" + result)
        }
    }
}
