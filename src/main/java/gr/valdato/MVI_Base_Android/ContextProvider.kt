/*
 * Supplies the platform context by reading DSQApplication.appContext on every access.
 */
package gr.valdato.MVI_Base_Android

import android.content.Context

import app.core2.PlatformSpecifics

class ContextProvider: PlatformSpecifics {
    override val context: Context?
        get() {
            return DSQApplication.appContext
        }
}
