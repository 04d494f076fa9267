/*
 * Shows the order result screen for the payment outcome given in the intent, and sends back
 * presses to MainActivity instead of using the default back handling.
 */
package gr.valdato.MVI_Base_Android.activities

import android.content.Intent
import android.os.Bundle
import app.ui.binding.OrderCompletionBinding
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.shopflix.mobileApp.R
import app.fragments.OrderCompletionFragment

class OrderCompletionActivity : BaseActivity() {

    private var binding: OrderCompletionBinding? = null
    private var paymentSuccessful: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderCompletionBinding.inflate(layoutInflater).also { setContentView(it.root) }

        // A missing extra counts as a successful payment.
        paymentSuccessful =
            intent.getBooleanExtra("PAYMENT_SUCCESSFUL", true)

        setStatusBarTransparent()

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, OrderCompletionFragment.newInstance(paymentSuccessful))
            .commit()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought forward
        // and the activities above it, this one included, are finished; SHOULD_REFRESH is passed
        // along to it.
        Intent(this, MainActivity::class.java).apply {
            setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("SHOULD_REFRESH", true)

            startActivity(this)
        }
    }
}
