/*
 * Supplies an optional Android Context; the string helpers return empty text without it.
 */
package app.core2

import android.content.Context

interface PlatformSpecifics {
    val context: Context?
}
