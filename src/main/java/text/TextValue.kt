package text

import resource.StringResource

/**
 * A text shown to the user, kept as its string resource until it is shown.
 */
data class TextValue(val resource: StringResource)
