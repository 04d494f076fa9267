/*
 * Shows the invoice (VAT) details screen for an invoice that the caller left as a sticky EventBus
 * event, and hosts a VatInfoFragment built from it.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.fragments.VatInfoFragment
import app.ui.binding.ConfirmInvoiceBinding
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutAddressInvoice
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus

class ConfirmInvoiceInfoActivity : BaseActivity() {

    private var binding: ConfirmInvoiceBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConfirmInvoiceBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // getStickyEvent leaves the event in place, so the invoice can be read again on
        // recreation. The caller must post it before starting this activity, or the !! below
        // throws a NullPointerException.
        val invoice: KmmCheckoutAddressInvoice? = EventBus.getDefault().getStickyEvent(KmmCheckoutAddressInvoice::class.java)

        // A fragment restored on recreation has no invoice, so it is replaced before its view is made.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, VatInfoFragment.create(invoice!!))
            .commitNow()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
