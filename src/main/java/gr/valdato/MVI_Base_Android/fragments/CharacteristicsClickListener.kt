/*
 * Debounces taps on the characteristics "see more" control, then tells the fragment's view model
 * that it was clicked.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.os.Handler
import android.view.View

class CharacteristicsClickListener(private val view: View, private val delay: Long, private val fragment: ProductFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!view.isEnabled) {
            return
        }
        // This is always true here, because disabled views returned above, so the runnable
        // re-enables the view after delay milliseconds.
        val enabled = view.isEnabled
        view.isEnabled = false
        Handler().postDelayed(CharacteristicsEnableRunnable(view, enabled), delay)
        fragment.viewModel.onCharacteristicsSeeMoreCLicked()
    }
}
