/*
 * Shows the title and text of a TermsContent passed as a sticky EventBus event, with a modal
 * transition. The event is read without being removed, so a recreated activity finds it again. It
 * is removed only when the activity really finishes.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import an.TermsContent
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.initBackButton
import gr.valdato.MVI_Base_Android.helpers.initLayoutShadow
import gr.valdato.MVI_Base_Android.helpers.initToolbarTitle
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import org.greenrobot.eventbus.EventBus
import app.ui.binding.AnyTermsBinding

class AnyTermsActivity : BaseActivity() {

    private var binding: AnyTermsBinding? = null
    private var termsContent: TermsContent? = null

    private fun setupViews() {

        adjustTransferToolbar()
        initBackButton()
        initToolbarTitle()
        initLayoutShadow(binding?.nestedScrollView)
        binding?.termsText?.text = termsContent?.text

    }

    override fun isModalTransition(): Boolean {
        return true
    }

    /**
     * Uses the sticky content's title as the screen tag.
     */
    override fun getScreenTag() = termsContent?.title!!

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setStatusBarTransparent()

        binding = AnyTermsBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Read, not removed, so rotation or recreation can show the same content again.
        termsContent = EventBus.getDefault().getStickyEvent(TermsContent::class.java)

        // Both title and text are needed to fill the screen. If either is missing, the activity
        // closes at once.
        if (termsContent?.title != null && termsContent?.text != null) {
            setupViews()

        } else {
            finish()
        }

    }

    override fun onDestroy() {
        // Removes the event only on a real finish, not on a configuration-change destroy.
        if (isFinishing) {
            termsContent?.let { EventBus.getDefault().removeStickyEvent(it) }
        }
        binding = null
        super.onDestroy()
    }
}
