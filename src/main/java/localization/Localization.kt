package localization

import resource.StringResource

/**
 * The text of this resource in the app's language; empty before AppServices.init gives a context.
 */
fun StringResource.getString(): String = app.core2.getString(this)
