package gr.valdato.MVI_Base_Android.fragments

import android.os.Handler
import android.view.View
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities

class CheckoutFragment {
    // Each listener disables the clicked view for delayMillis to ignore repeated clicks.
    private class ThrottledClickListener(private val view: View, private val delayMillis: Long) : View.OnClickListener {
        override fun onClick(v: View?) {
            // This checks the stored view, not v. performClick() still reaches this listener when
            // the view is disabled, and this check drops those calls.
            if (!view.isEnabled) {
                return
            }

            // The guard above makes this always true, so the runnable always sets the view back to
            // enabled. That also overrides any isEnabled change made elsewhere during the delay.
            val enabled = view.isEnabled
            view.isEnabled = false

            // Handler() binds to the Looper of the thread that delivered the click, so the
            // re-enable runs on that thread. The runnable keeps a reference to view until it
            // fires. A delay of zero or below re-enables the view on the next loop pass. With
            // delayMillis = 500, a second click at 300 ms is dropped and one at 600 ms goes
            // through.
            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)
        }

        /**
         * Restores the state saved at click time rather than reading the view again when it runs.
         */
        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Calls clickedComments() after the same throttling. CommentsSecondaryClickListener does the
     * same for another view, and each keeps its own timer.
     */
    private class CommentsClickListener(private val view: View,
                                          private val delayMillis: Long,
                                          private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            // The view is disabled before the view model call, so a click arriving during that
            // call is dropped by the guard above.
            view.isEnabled = false

            // The re-enable is scheduled before clickedComments(), so the view comes back after
            // the delay even if that call throws.
            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedComments()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    private class CommentsSecondaryClickListener(private val view: View,
                                          private val delayMillis: Long,
                                          private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedComments()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    private class PayClickListener(private val view: View,
                                        private val delayMillis: Long,
                                        private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            // Logged before clickedPay(), so the event is recorded for every click that passes the
            // guard, even if clickedPay() throws.
            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)
            FirebaseUtilities.logEvent("checkout_pay_selected")

            fragment.viewModel.clickedPay()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    private class EditPaymentClickListener(private val view: View,
                                          private val delayMillis: Long,
                                          private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditPayment()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    private class EditPaymentSecondaryClickListener(private val view: View,
                                           private val delayMillis: Long,
                                           private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditPayment()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    private class EditDeliverySecondaryClickListener(private val view: View,
                                                   private val delayMillis: Long,
                                                   private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditDelivery()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * EditAddresses, its Secondary and its Tertiary listeners all call clickedEditAddresses().
     * Each instance throttles only the view it holds, so clicks on two of those views within
     * delayMillis both reach the view model.
     */
    private class EditAddressesClickListener(private val view: View,
                                             private val delayMillis: Long,
                                             private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditAddresses()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    private class EditAddressesSecondaryClickListener(private val view: View,
                                                      private val delayMillis: Long,
                                                      private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditAddresses()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    private class EditAddressesTertiaryClickListener(private val view: View,
                                                      private val delayMillis: Long,
                                                      private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditAddresses()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    private class EditPersonalDataClickListener(private val view: View,
                                                      private val delayMillis: Long,
                                                      private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditPersonalData()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    private class EditDeliveryClickListener(private val view: View,
                                            private val delayMillis: Long,
                                            private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditDelivery()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Same throttling as ThrottledClickListener with no action attached: it only disables the view
     * for delayMillis.
     */
    private class ThrottledClickListener2(private val view: View, private val delayMillis: Long) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

}
