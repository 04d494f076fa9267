/*
 * Shows the contact screen with a transparent status bar. It hides the chat prompt, sets up the
 * toolbar back button and title, and reuses the toolbar's accept button as a call button. That
 * button has a debounced listener that starts a call through GeneralUtils. isModalTransition
 * returns true for the base activity to act on.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import android.os.Handler
import android.view.View
import app.ui.binding.ContactBinding
import gr.valdato.MVI_Base_Android.helpers.initBackButton
import gr.valdato.MVI_Base_Android.helpers.initToolbarTitle
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.shopflix.mobileApp.R

class ContactActivity : BaseActivity() {

    private var binding: ContactBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the content view is set, so the status bar setting is in place when the
        // layout is laid out.
        setStatusBarTransparent()

        binding = ContactBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        setupViews()
    }

    override fun getScreenTag(): String {
        return getString(R.string.contact)
    }

    override fun isModalTransition(): Boolean {
        return true
    }

    private fun setupViews() {
        binding?.chatPromptLayout?.visibility = View.GONE

        // INVISIBLE keeps the button's space in the toolbar, unlike GONE.
        binding?.toolbar?.acceptButton?.visibility = View.INVISIBLE

        initBackButton()
        initToolbarTitle()

        setupCallButton()
    }

    /**
     * Gives the accept button its call icon and a listener that ignores repeat taps for 400 ms.
     */
    fun setupCallButton() {
            binding?.toolbar?.acceptButton?.let {
                it.setImageResource(2131231139)
                it.setOnClickListener(CallClickListener(it, 400, this))
            }

    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    class CallClickListener(
        private val view: View?,
        private val debounceTime: Long,
        private val activity: ContactActivity
    ) : View.OnClickListener {



        /**
         * A tap on a disabled button is ignored. Otherwise the button is disabled, re-enabled
         * after debounceTime on the current thread's looper, and the call is started at once with
         * this activity as the context.
         */
        override fun onClick(v: View) {
            val button = this.view ?: return
            if (!button.isEnabled) return
            val wasEnabled = button.isEnabled
            button.isEnabled = false
            Handler().postDelayed(EnableRunnable(button, wasEnabled), this.debounceTime)
            GeneralUtils.callNumber(activity, "tel:")
        }

        /**
         * Restores the enabled state captured before the click, which is always true because
         * disabled clicks return early.
         */
        class EnableRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }
}
