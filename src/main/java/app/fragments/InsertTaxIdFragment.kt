/*
 * Collects a tax id from one text field and hands it back to the hosting activity as a result.
 * Each text change copies the text into taxId and enables the continue button only at exactly nine
 * characters. Either the keyboard's Done action, while the button is enabled, or a debounced tap
 * calls returnResult, which sets the result and then goes back.
 */
package app.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import app.search.ui.BaseFragment
import app.ui.binding.TextEntryBinding
import gr.shopflix.mobileApp.R

class InsertTaxIdFragment : BaseFragment() {

    override fun getToolbarTitle(): String {
        return getString(R.string.extract_invoice)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    private var binding: TextEntryBinding? = null

    private var taxId: String = ""
    private var initialTaxId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_insert_tax_id, container, false)
        binding = TextEntryBinding.bind(view)
        taxId = initialTaxId
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInput()
    }

    private fun setupInput() {
        val editText = binding?.editText

        editText?.setText(taxId)

        editText?.setupImeOptions(EditorInfo.IME_ACTION_DONE)
        editText?.setOnKeyboardAction { onKeyboardDone() }

        val continueButton = binding?.continueButton
        // Before any edit this only requires prefilled text; the nine-character rule takes over
        // from the first text change.
        continueButton?.isEnabled = taxId.isNotEmpty()

        continueButton?.setOnClickListener(DebounceClickListener(continueButton!!, 400, this))

        editText?.setOnTextChangeListener { text -> run {
            taxId = text
            continueButton?.isEnabled = validateTaxId()
        } }
    }

    /**
     * Counts characters only: 123456789 and ABCDEFGHI both pass, while an eight- or ten-character
     * entry fails.
     */
    fun validateTaxId(): Boolean {
        return taxId.length == 9
    }

    private fun onKeyboardDone() {
        if (binding?.continueButton?.isEnabled == true) {
            returnResult()
        }
    }

    fun returnResult() {
        // Empty text reports RESULT_CANCELED and any other text RESULT_OK; the extra is attached
        // in both cases.
        val resultCode = if(taxId.isEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK

        val intent = Intent()
        intent.putExtra("TAX_ID_TEXT", taxId)
        activity?.setResult(resultCode, intent)
        // setResult runs before going back, so the result is already in place if this finishes the
        // activity.
        activity?.onBackPressed()
    }

    // Ignores taps while the button is briefly disabled after a click
    class DebounceClickListener(
        private val buttonView: View,
        private val delayMillis: Long,
        private val fragment: InsertTaxIdFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Drops taps while the button is disabled, so originaleState below is always true.
            if (!buttonView.isEnabled) return

            val originaleState = buttonView.isEnabled
            buttonView.isEnabled = false
            // Re-enables the button after delayMillis on this thread's looper; taps in between are
            // dropped by the check above.
            Handler().postDelayed(
                EnableViewRunnable(
                    buttonView,
                    originaleState
                ), delayMillis
            )

            fragment.returnResult()
        }

        class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

}
