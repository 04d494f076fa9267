package uitext

/**
 * The same user-facing text as text.TextValue, under the name the error models use.
 */
typealias UiText = text.TextValue
