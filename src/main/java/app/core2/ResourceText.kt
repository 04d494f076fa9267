package app.core2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import resource.StringResource
import stringformat.ResourceFormat
import stringformat.ResourceFormatter
import stringlookup.ResourceLookup
import java.util.UUID

/**
 * Shared dispatchers for background I/O work and main-thread work.
 */
val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

/**
 * Used to get strings from the string resources.
 * @param resourceId The id of the shared resource which comes from the shared module.
 * @return The exact string saved to the resource.
 */
fun getString(resourceId: StringResource): String =
    AppServices.platformSpecifics?.context?.let {
        // Resolving needs an Android context. Without platformSpecifics or a context, the function
        // returns an empty string.
        val text = ResourceLookup.of(resourceId)
        // Any failure while resolving also gives an empty string, so callers never get an
        // exception from here.
        try { text.resolve(it) } catch (error: Exception) { "" }
    } ?: ""

/**
 * Used to combine a string with an int into one phrase.
 * @param resourceId The id of the shared resource which comes from the shared module.
 * @param args List of ints to be replaced in the string and be formatted based on the semantical meaning of the string.
 * @return The formatted string.
 */
fun getFormattedString(resourceId: StringResource, args: List<Int>): String =
    AppServices.platformSpecifics?.context?.let {
        // Each int in args fills one placeholder in the resource text, in list order.
        val text = ResourceFormatter.create(
            ResourceFormat.DEFAULT,
            resourceId,
            args,
        )
        // A failed format, such as the wrong number of args, gives an empty string instead of
        // throwing.
        try { text.resolve(it) } catch (error: Exception) { "" }
    } ?: ""

/**
 * Used to combine a string with a float into one phrase.
 * @param resourceId The id of the shared resource which comes from the shared module.
 * @param args List of floats to be replaced in the string and be formatted based on the semantical meaning of the string.
 * @return The formatted string.
 */
fun getFormattedFloatString(resourceId: StringResource, args: List<Float>): String =
    AppServices.platformSpecifics?.context?.let {
        // Works like getFormattedString, but each float in args fills one placeholder.
        val text = ResourceFormatter.create(
            ResourceFormat.DEFAULT,
            resourceId,
            args,
        )
        try { text.resolve(it) } catch (error: Exception) { "" }
    } ?: ""

/**
 * Used to combine a string with another string into one phrase.
 * @param resourceId The id of the shared resource which comes from the shared module.
 * @param args List of strings to be replaced in the string and be formatted based on the semantical meaning of the string.
 * @return The formatted string.
 */
fun getFormattedTextString(resourceId: StringResource, args: List<String>): String =
    AppServices.platformSpecifics?.context?.let {
        // Works like getFormattedString, but each string in args fills one placeholder.
        val text = ResourceFormatter.create(
            ResourceFormat.DEFAULT,
            resourceId,
            args,
        )
        try { text.resolve(it) } catch (error: Exception) { "" }
    } ?: ""

/**
 * Returns a new random UUID as 36 characters with hyphens, such as 8-4-4-4-12 hex digits.
 */
fun randomId(): String {
    return UUID.randomUUID().toString()
}

/**
 * The helpers above, called as ResourceText.getString(...) by the shared layer.
 */
object ResourceText {
    fun getString(resourceId: StringResource): String = app.core2.getString(resourceId)

    fun randomId(): String = app.core2.randomId()
}
