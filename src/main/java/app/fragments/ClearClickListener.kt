/*
 * Click listener for the delete button: a click on the enabled view disables it, posts a Runnable
 * that restores the captured enabled state after delay milliseconds, then clears the fragment's
 * comment and closes the screen.
 */
package app.fragments

import android.os.Handler
import android.view.View

// Ignores further clicks until the delay has passed, then restores the view's enabled state
class ClearClickListener(private val view: View,
                         private val delay: Long,
                         private val fragment: OrderCommentsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (view.isEnabled) {
            // This value is always true inside this branch, so the Runnable re-enables the view.
            val enabledState: Boolean = view.isEnabled
            view.isEnabled = false
            Handler().postDelayed(ReenableRunnable(view, enabledState), delay)
            OrderCommentsFragment.onClearClicked(fragment)
        }
    }

    private class ReenableRunnable(private val view: View,
                                   private val enabled: Boolean) : Runnable {
        override fun run() {
            view.isEnabled = enabled
        }
    }
}
