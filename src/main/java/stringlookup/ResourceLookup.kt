package stringlookup

import android.content.Context
import resource.StringResource

/**
 * A string resource to be read through an Android context.
 */
class ResourceLookup private constructor(private val resource: StringResource) {

    fun resolve(context: Context): String = context.getString(resource.resourceId)

    companion object {
        fun of(resource: StringResource) = ResourceLookup(resource)
    }
}
