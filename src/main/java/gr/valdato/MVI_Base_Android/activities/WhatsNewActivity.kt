/*
 * Shows a paged what's-new onboarding. The client type arrives as a sticky EventBus event or is
 * restored from saved state, and it selects the page list that feeds a ViewPager2 adapter and a
 * dots indicator. The continue button's listener moves forward one page per tap and, on the last
 * page, goes back. Every back press stores an onboarding-shown flag and sets RESULT_OK before the
 * screen closes.
 */
package gr.valdato.MVI_Base_Android.activities

import app.productlist.WhatsNewPagerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.WhatsNewBinding
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.initBackButton
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.valdato.MVI_Base_Android.models.domainModels.WhatsNewModel
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus

class WhatsNewActivity : BaseActivity() {

    enum class ClientType {
        ExistingClient,
        NewClient,
        GuestClient
    }

    /**
     * Debounces taps by disabling the button for delay milliseconds, logs the current page index,
     * then either pages forward or finishes.
     */
    class NextButtonListener(private val button: View, private val delay: Long, private val activity: WhatsNewActivity) : View.OnClickListener {
        class ReenableRunnable(private val view: View, private val value: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = value
            }
        }

        override fun onClick(view: View?) {
            // Because of this early return, the state saved below is always true, so the runnable
            // re-enables the button.
            if(!button.isEnabled) return
            val now = button.isEnabled
            button.isEnabled = false
            // Handler() posts to the current thread's looper, which here is the main thread where
            // clicks arrive.
            Handler().postDelayed(ReenableRunnable(button, now), delay)
            val bundle = Bundle()
            bundle.putInt("whats_new_screen_number", activity.binding?.viewPager?.currentItem ?: 0)
            FirebaseUtilities.logEvent("login_whats_new", bundle)

            // The limit is itemCount - 1, or 0 when there is no adapter. With 3 pages, taps on
            // pages 0 and 1 advance and a tap on page 2 closes the screen; an empty list closes on
            // the first tap.
            if(activity.currentPage < (activity.binding?.viewPager?.adapter?.itemCount?.minus(1) ?: activity.binding?.viewPager?.adapter?.itemCount ?: 0)) {
                // Next Page
                activity.binding?.viewPager?.currentItem = activity.currentPage + 1
            } else {
                // Finished
                activity.onBackPressed()
            }

        }
    }

    private var clientType: ClientType? = null
    private var binding: WhatsNewBinding? = null
    /**
     * Kept in step with the pager by onPageSelected; the next-button listener reads it to choose
     * between paging and finishing.
     */
    private var currentPage: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        binding = WhatsNewBinding.inflate(layoutInflater)
        // A screen recreated by the system finds its client type in the saved state.
        clientType = EventBus.getDefault().removeStickyEvent(ClientType::class.java)
            ?: savedInstanceState?.getSerializable("clientType") as? ClientType
        setContentView(binding?.rootView)
        WindowInsetsControllerCompat(window, window.decorView).setAppearanceLightStatusBars(true)
        initViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("clientType", clientType)
    }

    override fun onDestroy() {
        // Cleared before super; later pager or listener access goes through safe calls and does
        // nothing.
        binding = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Runs before super so the result is set before the activity finishes, both for system
        // back and for the last-page tap.
        saveOnboardingDisplayed()
        super.onBackPressed()
    }

    private fun initViews() {
        adjustTransferToolbar()
        val items = getItemsForClientType()
        binding?.viewPager?.adapter = WhatsNewPagerAdapter(this, items)
        binding?.dotsIndicator?.populateDots(binding?.viewPager?.adapter?.itemCount)
        binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                currentPage = position
                binding?.dotsIndicator?.setDotSelection(position)
                initBackButton()
            }
        })
        binding?.continueButton?.let { it.setOnClickListener(NextButtonListener(it, 400, this)) }
        initBackButton()
    }

    fun getItemsForClientType(): java.util.ArrayList<WhatsNewModel> {
        // All three types share one list; a null type gives an empty list, so no pages or dots are
        // shown.
        when (clientType) {
            ClientType.GuestClient,
            ClientType.NewClient,
            ClientType.ExistingClient -> {
                return createWhatsNewItems()
            }
            else -> {
            }
        }
        return arrayListOf()
    }
    fun createWhatsNewItems(): java.util.ArrayList<WhatsNewModel> {
        val items = java.util.ArrayList<WhatsNewModel>()

        // drawables are given as raw resource ids
        val item1 = WhatsNewModel()
        item1.title = getString(R.string.whats_new_title_1_box_now)
        item1.description = getString(R.string.whats_new_description_1_box_now)
        item1.drawable = 2131231485
        item1.topColor = R.color.colorWhatsNew1Top
        item1.bottomColor = R.color.colorWhatsNew1Bottom

        val item2 = WhatsNewModel()
        item2.title = getString(R.string.whats_new_title_2_klarna)
        item2.description = getString(R.string.whats_new_description_2_klarna)
        item2.drawable = 2131231265
        item2.topColor = R.color.colorWhatsNew2Top
        item2.bottomColor = R.color.colorWhatsNew2Bottom

        val item3 = WhatsNewModel()
        item3.title = getString(R.string.whats_new_title_3_coupons)
        item3.description = getString(R.string.whats_new_description_3_coupons)
        item3.drawable = 2131231487
        item3.topColor = R.color.colorWhatsNew3Top
        item3.bottomColor = R.color.colorWhatsNew3Bottom

        // The order of insertion is the page order.
        items.add(item1)
        items.add(item2)
        items.add(item3)

        return items
    }

    fun saveOnboardingDisplayed() {
        // The result intent is empty, so the caller gets only RESULT_OK.
        SharedPreferencesUtil.saveSharedPreference(true, "kOnboardingWhatsNewDisplayed", this)
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
    }
}
