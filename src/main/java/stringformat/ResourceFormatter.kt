package stringformat

import android.content.Context
import resource.StringResource

/**
 * How the arguments fill the resource text; DEFAULT is the platform's format placeholders.
 */
enum class ResourceFormat {
    DEFAULT
}

/**
 * A string resource whose placeholders are filled with args, in list order.
 */
class ResourceFormatter private constructor(
    private val format: ResourceFormat,
    private val resource: StringResource,
    private val args: List<Any>
) {

    fun resolve(context: Context): String = when (format) {
        ResourceFormat.DEFAULT -> context.getString(resource.resourceId, *args.toTypedArray())
    }

    companion object {
        fun create(format: ResourceFormat, resource: StringResource, args: List<Any>) =
            ResourceFormatter(format, resource, args)
    }
}
