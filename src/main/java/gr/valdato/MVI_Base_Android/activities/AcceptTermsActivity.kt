/*
 * Shows the terms-acceptance screen. Two menu rows open TermsActivity on the general or GDPR tab.
 * The continue button saves acceptance to shared preferences, returns RESULT_OK and closes with a
 * downward slide. onCreate inflates the binding before setupViews runs, since every view is
 * reached through that binding. DebouncedClickListener ignores taps while the button is disabled
 * and turns it back on after 400 ms.
 */
package gr.valdato.MVI_Base_Android.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import ui.contract.MenuItemListener
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.initBackButton
import gr.valdato.MVI_Base_Android.helpers.initToolbarTitle
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.valdato.MVI_Base_Android.helpers.startActivityAsPopUp
import gr.valdato.MVI_Base_Android.models.MenuData
import gr.valdato.MVI_Base_Android.models.TermsMenuItem
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.shopflix.mobileApp.R
import app.ui.binding.SimpleTermsBinding as AcceptTermsBinding

class AcceptTermsActivity : BaseActivity(), MenuItemListener {

    /**
     * Null until onCreate inflates it, so the safe calls in setupViews only work after that point.
     */
    private var binding: AcceptTermsBinding? = null

    private fun setupViews() {

        setStatusBarTransparent()
        adjustTransferToolbar()
        initBackButton()
        initToolbarTitle()
        // The button is enabled explicitly so the first tap passes the listener's isEnabled guard.
        enableContinueButton()

        // Each row passes this activity as its listener, so a tap comes back through
        // onMenuItemSelected with the row's MenuType.
        binding?.termsItem?.bind(TermsMenuItem(MenuData.MenuType.TERMS, R.string.title_terms_general, R.drawable.menu_item_background), this)
        binding?.gdprItem?.bind(TermsMenuItem(MenuData.MenuType.GDPR, R.string.title_terms_gdpr, R.drawable.menu_item_background), this)

        binding?.continueButton?.setOnClickListener(
            DebouncedClickListener(
                binding?.continueButton!!, 400,
                this
            )
        )

    }

    override fun getScreenTag() = getString(R.string.accept_terms_activity_title)

    fun enableContinueButton() {
        binding?.continueButton?.isEnabled = true
    }

    /**
     * Blocks repeat taps by disabling the target view on the first tap and posting a runnable that
     * restores it after the delay.
     */
    class DebouncedClickListener(

        private val targetView: View,
        private val delay: Long,

        private val activity: AcceptTermsActivity,
    ) : View.OnClickListener {


        /**
         * Sets the view's enabled state to the stored value when the posted delay runs out.
         */
        class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {

            override fun run() {
                view.isEnabled = enabled
            }
        }

       override fun onClick(v: View?) {

           // Taps made while the view is disabled fall through with no effect, so acceptance is
           // saved at most once per delay window.
           if (targetView.isEnabled) {

               // disable button
               val isEnabled = targetView.isEnabled
               targetView.isEnabled = false

               // enable button after @delay milliseconds
               Handler().postDelayed(EnableViewRunnable(targetView, isEnabled), delay)

               // store acceptance and finish
               SharedPreferencesUtil.saveSharedPreference(true, "termsAccepted", activity)
               // The result is set before finish so the calling screen receives RESULT_OK. The
               // transition is overridden after finish, so the screen slides down while it closes.
               activity.setResult(Activity.RESULT_OK)
               activity.finish()
               activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)

           }
       }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AcceptTermsBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        setupViews()
    }

    /**
     * TERMS opens tab 0 and GDPR opens tab 1 of the same TermsActivity. Any other menu type is
     * ignored.
     */
    override fun onMenuItemSelected(menuItem: MenuData) {

        when (menuItem.menuType) {

            MenuData.MenuType.TERMS -> {

                val intent = Intent(this, TermsActivity::class.java)
                intent.putExtra("SELECTED_TAB", 0)
                startActivityAsPopUp(intent)
            }

            MenuData.MenuType.GDPR -> {

                val intent = Intent(this, TermsActivity::class.java)
                intent.putExtra("SELECTED_TAB", 1)
                startActivityAsPopUp(intent)
            }

            else -> {}

        }

    }
}
