package an

/**
 * Sticky hand-off of a terms text to AnyTermsActivity.
 */
class TermsContent(val title: String?, val text: CharSequence?)
