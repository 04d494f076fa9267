/*
 * Loads canned JSON from the app's demoResponses assets, parses it with Gson into the requested
 * class, and hands the result to a callback after a simulated delay. readAssetFileAsString does
 * the asset read.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.os.Handler
import com.google.gson.Gson
import gr.valdato.MVI_Base_Android.DSQApplication
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

fun <T> getDemoResponse(
    jsonFileName: String?,
    responseModelClass: Class<T>,
    virtualDelay: Long = 2000,
    onResponse: (responseModel: T?) -> Unit
) {
    when {
        // A null or empty name answers at once, synchronously, with null, unlike the delayed path
        // below.
        jsonFileName.isNullOrEmpty() -> {
            onResponse(null)
        }
        else -> {
            val json = readAssetFileAsString("demoResponses/$jsonFileName") ?: ""
            val response: T? = Gson().fromJson(json, responseModelClass)
            // Handler() binds to the calling thread's Looper, so the caller needs one. onResponse
            // then runs on that thread after virtualDelay ms, which is 2000 by default.
            Handler().postDelayed({ onResponse(response) }, virtualDelay)
        }
    }
}

fun isDemo(): Boolean = "production".contains("Demo")

/**
 * Reads the app's own assets. Lines are joined without newline separators, and any
 * failure is rethrown wrapped in RuntimeException.
 */
fun readAssetFileAsString(assetsFileInputPath: String?): String? {
    if (assetsFileInputPath == null) {
        return null
    }
    return try {
        val stringBuilder = StringBuilder()
        val inputStream = DSQApplication.appContext().assets.open(assetsFileInputPath)
        var bufferedReader: BufferedReader? = null
        bufferedReader = BufferedReader(
            InputStreamReader(inputStream, StandardCharsets.UTF_8)
        )
        var line: String = ""
        // Each non-null readLine result is copied into line, and the first null ends the loop.
        while (bufferedReader.readLine().also { if (it != null) line = it } != null) {
            stringBuilder.append(line)
        }
        bufferedReader.close()
        stringBuilder.toString()
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}
