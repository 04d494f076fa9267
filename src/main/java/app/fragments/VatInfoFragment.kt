/*
 * Shows the invoice details from `vatInfo` in read-only fields, with a confirm button and a link
 * to the returns policy. Confirming sets RESULT_OK on the host activity and then triggers a back
 * press, while the link opens the policy page in SimpleWebActivity. Both clicks go through
 * listeners that disable their view for 400 ms, so a quick double tap runs the action once.
 * `vatInfo` must be set, normally by create, before onViewCreated calls populateFields.
 */
package app.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.ui.BaseFragment
import app.ui.binding.InvoiceInfoBinding
import gr.valdato.MVI_Base_Android.activities.SimpleWebActivity
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutAddressInvoice
import gr.shopflix.mobileApp.R
import theme.ThemeManager
import ui.extensions.StyledSpanText
import ui.extensions.setStyledText

class VatInfoFragment : BaseFragment(){

    private var binding: InvoiceInfoBinding? = null

    companion object Factory {

        fun create(vatDetails : KmmCheckoutAddressInvoice) : VatInfoFragment {
            val fragment = VatInfoFragment()

            fragment.vatInfo = vatDetails
            return fragment
        }

        @JvmStatic
        fun onReturnsClick(fragment: VatInfoFragment) {
            fragment.openReturnsPolicy()
        }

        @JvmStatic
        fun onDoneClick(fragment: VatInfoFragment) {
            fragment.finishWithResult()
        }
    }

    /**
     * Always true, so this screen is treated as full screen.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getToolbarTitle(): String? {
        return getString(R.string.extract_invoice)
    }


    /**
     * Restores the enabled state that DoneClickListener saved before disabling the view.
     */
    private class DoneClickReenableTask(private val target: View,
                                        private val enabled: Boolean) : Runnable {

        override fun run() {
            this.target.isEnabled = this.enabled
        }
    }

    /**
     * Restores the enabled state that ReturnsClickListener saved before disabling the view.
     */
    private class ReturnsClickReenableTask(private val target: View,
                                           private val enabled: Boolean) : Runnable {

        override fun run() {
            this.target.isEnabled = this.enabled
        }
    }

    // Disables the view for the given delay so that repeated taps are ignored.
    class DoneClickListener(private val target: View,
                            private val delay: Long,
                            private val fragment: VatInfoFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            // Taps within the delay find the view disabled and stop here; for example, a tap at 0
            // ms blocks further taps until the re-enable task runs at 400 ms.
            if (!this.target.isEnabled) {
                return
            }

            // Always true here, since a disabled view returned above.
            val enabled = this.target.isEnabled
            this.target.isEnabled = false

            Handler().postDelayed(DoneClickReenableTask(this.target, enabled), this.delay)

            onDoneClick(fragment)
        }
    }

    // Disables the view for the given delay so that repeated taps are ignored.
    class ReturnsClickListener(private val target: View,
                               private val delay: Long,
                               private val fragment: VatInfoFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            if (!this.target.isEnabled) {
                return
            }

            val enabled = this.target.isEnabled
            this.target.isEnabled = false

            Handler().postDelayed(ReturnsClickReenableTask(this.target, enabled), this.delay)

            onReturnsClick(fragment)
        }
    }

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException, so create must
     * assign it before the view is built.
     */
    lateinit var vatInfo: KmmCheckoutAddressInvoice

    private fun populateFields() {
        val name = vatInfo.name
        // A null value leaves the field's existing text in place; each field is disabled either
        // way, making it read-only.
        if (name != null) {
            binding?.nameField?.setText(name)
        }
        binding?.nameField?.isEnabled = false

        val vat = vatInfo.vatNumber
        if (vat != null) {
            binding?.vatNumberField?.setText(vat)
        }
        binding?.vatNumberField?.isEnabled = false


        val doy = vatInfo.doyName
        if (doy != null) {
            binding?.doyField?.setText(doy)
        }
        binding?.doyField?.isEnabled = false

        binding?.confirmButton?.isEnabled = true
        // `binding` was set in onCreateView, which runs before this, so the `!!` finds the button.
        binding?.confirmButton?.setOnClickListener(DoneClickListener(this.binding?.confirmButton!!, 400L, this))

        // Two spans in one view: the first in normal body style and high-emphasis colour, the
        // second in strong style and the secondary colour.
        binding?.returnsPolicyText?.setStyledText(
            StyledSpanText("Μάθε περισσότερα για τους ",
                ThemeManager.typography.bodyMNormal, ThemeManager.colors.onColorsSurfaceHighEmphasis),
            StyledSpanText("Όρους επιστροφών",
                ThemeManager.typography.bodyMStrong, ThemeManager.colors.secondaryBase))
        binding?.returnsPolicyText?.setOnClickListener(ReturnsClickListener(this.binding?.returnsPolicyText!!, 400L, this))
    }

    private fun openReturnsPolicy() {
        val title = getString(R.string.returns_title_webview)
        val url = "https://store.example/epistrofes-proionton"
        // Opens the policy page in SimpleWebActivity with a fixed address and a localized title.
        SimpleWebActivity.startFromFragment(url, title, this, true)
    }

    private fun finishWithResult() {
        val side = Intent()
        // The result is set before the back press, so it is already in place if the back press
        // finishes the activity.
        getActivity()?.setResult(Activity.RESULT_OK, side)
        getActivity()?.onBackPressed()
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_confirm_invoice_info, container, false)

        // Binds the inflated view; populateFields reads its fields through this binding.
        binding = InvoiceInfoBinding.bind(view)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateFields()
    }


}
