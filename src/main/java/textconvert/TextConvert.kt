/*
 * Wraps a string resource in the TextValue that carries it.
 */
package textconvert

import resource.StringResource
import text.TextValue

fun StringResource.toTextValue(): TextValue = TextValue(this)
