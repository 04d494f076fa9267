/*
 * Posted by DescriptionClickListener, it sets the view's enabled flag back to the captured value.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.view.View

class DescriptionEnableRunnable(private val view: View, private val enabled: Boolean) : Runnable {
    override fun run() {
        view.isEnabled = enabled
    }
}
