/*
 * Lets the user choose Greek or English. The save button is enabled only while the checked option
 * differs from the current locale. Saving goes through a debounced listener that calls
 * saveLanguageSelection. That method returns the choice as a boolean extra under
 * LANGUAGE_SELECTION_TAG with RESULT_OK and finishes. The activity never changes the locale
 * itself.
 */
package gr.valdato.MVI_Base_Android.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.initBackButton
import gr.valdato.MVI_Base_Android.helpers.initToolbarTitle
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.shopflix.mobileApp.R
import app.ui.binding.SettingsBinding

class AppSettingsActivity : BaseActivity() {

    private var binding: SettingsBinding? = null

    private fun setupViews() {

        adjustTransferToolbar()
        initBackButton()
        initToolbarTitle()

        // Preselects the radio button that matches the current locale, so the initial selection
        // equals the locale and saving starts disabled.
        if (GeneralUtils.isGreekLocale()) {

            binding?.greekSelection?.isChecked = true
            binding?.englishSelection?.isChecked = false

        } else {

            binding?.greekSelection?.isChecked = false
            binding?.englishSelection?.isChecked = true

        }

        // Every selection change recomputes whether saving is allowed.
        binding?.radioGroup?.setOnCheckedChangeListener { _, _ ->
            updateSaveButton()
        }

        binding?.submitButton?.setOnClickListener(
            DebouncedClickListener(
                binding?.submitButton!!, 400,
                this
            )
        )

        updateSaveButton()
    }

    private fun updateSaveButton() {

        // Enabled when the Greek box's checked state differs from isGreekLocale. Example: with a
        // Greek locale, Greek checked gives true == true, so the button is disabled. Checking
        // English gives false vs true, so it is enabled.
        binding?.submitButton?.isEnabled = !(binding?.greekSelection?.isChecked == GeneralUtils.isGreekLocale())
    }

    override fun getScreenTag() = getString(R.string.menu_settings)

    override fun isModalTransition(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setStatusBarTransparent()

        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        setupViews()

    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    /**
     * Disables the button on a tap, posts its re-enable after the delay, and then asks the
     * activity to save. Taps made while it is disabled are ignored.
     */
    class DebouncedClickListener(
        private val targetView: View,
        private val delay: Long,

        private val activity: AppSettingsActivity,
    ) : View.OnClickListener {

        class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {

            override fun run() {
                view.isEnabled = enabled
            }
        }

        override fun onClick(v: View?) {

            if (targetView.isEnabled) {

                // disable button
                val isEnabled = targetView.isEnabled
                targetView.isEnabled = false

                // enable button after @delay milliseconds
                Handler().postDelayed(EnableViewRunnable(targetView, isEnabled), delay)

                // save the selected language
                activity.saveLanguageSelection()
            }
        }
    }

    /**
     * Sends the choice back in the result intent, true meaning Greek, and closes the screen.
     */
    fun returnLanguageResult(isGreek: Boolean) {

        val resultIntent = Intent()
        resultIntent.putExtra("LANGUAGE_SELECTION_TAG", isGreek)
        setResult(RESULT_OK, resultIntent)
        finish()

    }

    fun saveLanguageSelection() {

        // Does nothing when the selection already matches the locale, so an unchanged language is
        // never returned.
        if (binding?.greekSelection?.isChecked == GeneralUtils.isGreekLocale()) return
        val isGreek = binding?.greekSelection?.isChecked == true
        returnLanguageResult(isGreek)

    }

    companion object
}
