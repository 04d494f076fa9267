/*
 * Hosts the payment-type change screen: it inflates the screen's binding and puts a new
 * ChangePaymentTypeFragment into the fragment container, dropping the binding reference when
 * destroyed.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.PaymentTypeBinding
import gr.valdato.MVI_Base_Android.fragments.ChangePaymentTypeFragment
import gr.shopflix.mobileApp.R

class ChangePaymentTypeActivity : BaseActivity() {

    companion object

    private var binding: PaymentTypeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PaymentTypeBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Uses replace rather than add, so when the activity is recreated the fragment restored by
        // the fragment manager is swapped for a new one instead of being stacked under it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ChangePaymentTypeFragment())
            .commit()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
