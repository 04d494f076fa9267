/*
 * Runs the one-time-code entry screen. The activity reads the code source, token, prefilled code
 * and SMS flag from the intent extras. It mirrors a single edit text, limited to six characters,
 * into a verification code view, and enables the submit button only while exactly six characters
 * are entered. Steps run in a fixed order: the input is configured and cleared first, and the
 * prefilled code is set after that. A debounced click listener on that button disables it, calls
 * onResendRequested, and later restores it.
 */
package gr.valdato.MVI_Base_Android.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.ui.binding.CodeVerificationBinding
import gr.valdato.MVI_Base_Android.enums.TypographyWeights
import gr.valdato.MVI_Base_Android.helpers.initBackButton
import gr.valdato.MVI_Base_Android.helpers.initToolbarTitle
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.shopflix.mobileApp.R
import timber.log.Timber

class CodeVerificationActivity : BaseActivity() {

    private var binding: CodeVerificationBinding? = null

    /**
     * Each value comes from an intent extra in onCreate and stays null when the caller did not
     * supply it.
     */
    private  var otpSource: String? = null
    private  var token: String? = null
    private  var otpValue: String? = null

    /**
     * Chooses between the SMS and email wording in showSentMessage, and defaults to false (email).
     */
    private var sms = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CodeVerificationBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        otpSource = intent.getStringExtra(ARG_OTP_SOURCE)
        token = intent.getStringExtra(ARG_TOKEN)
        otpValue = intent.getStringExtra(ARG_OTP_VALUE)
        sms = intent.getBooleanExtra(ARG_SMS, false)

        // Runs after the extras are read, because showSentMessage and fillPrefilledCode depend on
        // them.
        setupViews()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.d("onNewIntent: $intent with activity: $this")
    }

    override fun getScreenTag(): String {
        return getString(R.string.otp_code)
    }

    override fun isPopUp(): Boolean {
        return true
    }

    private fun setupViews() {
        initBackButton()

        initToolbarTitle()

        showSentMessage()

        configureInput()

        bindCodeView()

        binding?.resendButton?.paint?.isUnderlineText = true;

        // The listener holds this activity so it can call updateSubmitButton and
        // onResendRequested.
        binding?.registerButton?.setOnClickListener(ResendClickListener(binding?.registerButton, 400, this))

        updateSubmitButton()

        // Must come after configureInput, which clears the field. Setting the text fires the
        // watcher, which copies the code into the code view and enables the button when the code
        // has six characters.
        fillPrefilledCode()

    }

    /**
     * Enabled only at exactly six characters. With no binding, the chain yields null, whose
     * toString is "null" (four characters), so the button stays disabled.
     */
    private fun updateSubmitButton() {
        binding?.registerButton?.let {
            it.isEnabled = binding?.demoEditText?.text.toString().length == 6
        }
    }

    /**
     * Consumes the DONE action even when fewer than six characters are typed. In that case nothing
     * is submitted and the keyboard action is swallowed. Other actions return false and get the
     * default handling.
     */
    fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding?.demoEditText?.text.toString().length == 6) {
                binding?.registerButton?.performClick()
            }
            return true
        }
        return false
    }

    /**
     * Focuses the edit text that receives the input and opens the soft keyboard on it, because the
     * code view only displays what the edit text holds.
     */
    fun showKeyboard(view: View) {
        binding?.demoEditText?.requestFocus()
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding?.demoEditText, 0)
    }

    /**
     * Builds the hint text from the first part, the source and the second part, and makes only the
     * source bold. For example, with a first part of 20 characters and a source of 10, the span
     * covers indices 20 to 30, end exclusive. If otpSource is null, the hint is left as it is.
     */
    fun showSentMessage() {
        var firstPart = if (sms) getString(R.string.we_sent_code_by_sms)
                            else getString(R.string.we_sent_code_by_email)

        otpSource?.let {
            val textToBoldStartIndex = firstPart.length
            val textToBoldEndIndex = (firstPart + it).length

            val secondPart = getString(R.string.please_enter_code_here)

            val text = firstPart + it + secondPart
            val fontSpan: Spannable = SpannableStringBuilder(text)

            fontSpan.setSpan(StringUtils.getSpecificSpan(TypographyWeights.Bold), textToBoldStartIndex, textToBoldEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding?.otpHint?.text = fontSpan
        }

    }

    /**
     * Called when the register button is clicked.
     */
    fun onResendRequested() {
    }

    /**
     * Disabling long click and selection blocks pasting through the context menu. The length
     * filter cuts input at six characters, matching the length check for submit.
     */
    private fun configureInput() {
        binding?.let { binding ->
            binding.demoEditText.requestFocus()
            binding.demoEditText.setText("")
            binding.demoEditText.isLongClickable = false;
            binding.demoEditText.setTextIsSelectable(false);
            binding.demoEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
            binding.demoEditText.imeOptions = EditorInfo.IME_ACTION_DONE

            binding.demoEditText.setOnEditorActionListener({ v, actionId, event ->
                return@setOnEditorActionListener onEditorAction(v, actionId, event)
            })
            binding.demoEditText.addTextChangedListener(object :
                TextWatcher {
                // Runs after every edit, including setText calls, so the code view and the button
                // state always follow the edit text.
                override fun afterTextChanged(s: Editable) {
                    binding.verificationCodeView.setText(binding.demoEditText.text.toString())
                    updateSubmitButton()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    Timber.d(s.toString())
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    Timber.d(s.toString())
                }
            })
        }
    }

    private fun fillPrefilledCode() {
        otpValue?.let {
            binding?.demoEditText?.setText(it)
        }
    }
    /**
     * Syncs the code view with the current text once, because the watcher only fires on later
     * changes. Tapping the code view opens the keyboard.
     */
    private fun bindCodeView() {
        // Configure VerificationCodeView
        binding?.verificationCodeView?.setOnClickListener({ view -> showKeyboard(view) })
        binding?.verificationCodeView?.setText(binding?.demoEditText?.text.toString())
    }


    /**
     * Intent extra keys that callers must use when starting this activity.
     */
    companion object {
        const val ARG_OTP_SOURCE = "ARG_OTP_SOURCE"
        const val ARG_OTP_VALUE = "ARG_OTP_VALUE"
        const val ARG_TOKEN = "ARG_TOKEN"
        const val ARG_SMS = "ARG_SMS"
    }


    /**
     * A [android.view.View.OnClickListener] which provides protection against
     * double click events by supplying a callback lock time.
     *
     * *WARNING:* this ClickListener changes [android.view.View.setEnabled]
     * on the clicked view.
     */
    class ResendClickListener(
        private val view: View?,
        private val debounceTime: Long,
        private val activity: CodeVerificationActivity
    ) : View.OnClickListener {



        override fun onClick(v: View) {
            // Clicks while disabled are ignored. After debounceTime ms the button follows the code
            // length again, and given the check above, wasEnabled is always true.
            val button = this.view ?: return
            if (!button.isEnabled) return
            val wasEnabled = button.isEnabled
            button.isEnabled = false
            // The no-argument Handler posts to the looper of the thread that created it, which is
            // the main thread for a click, so the view is touched on the UI thread.
            Handler().postDelayed({
                EnableRunnable(button, wasEnabled).run()
                activity.updateSubmitButton()
            }, this.debounceTime)
            // Runs at once, while the button is still disabled. The re-enable only happens after
            // debounceTime.
            activity.onResendRequested()
        }

        /**
         * Sets the view's enabled state to the value captured before the click.
         */
        class EnableRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }


}
