/*
 * Debounces add-to-cart taps, sending the add-to-cart event before notifying the view model that
 * the button was clicked.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.os.Handler
import android.view.View

class ToCartClickListener(private val view: View, private val delay: Long, private val fragment: ProductFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        if(!view.isEnabled){
            return
        }
        val enabled = view.isEnabled
        // Until ToCartEnableRunnable runs after delay milliseconds, further taps hit the guard
        // above and are ignored.
        view.isEnabled = false
        Handler().postDelayed(ToCartEnableRunnable(view, enabled), delay)
        fragment.sendAddToCartEvent()
        fragment.viewModel.onToCartButtonClicked()
    }
}
