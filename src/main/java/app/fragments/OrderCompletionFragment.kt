/*
 * Shows the end-of-checkout result screen and picks a success or failure layout from a boolean
 * stored in the fragment arguments. newInstance stores the flag and onCreateView inflates and
 * binds the layout, then reads the flag back. onViewCreated then sizes the top oval, reads from
 * the session whether the user is registered, logs a view event and fills in the chosen state. The
 * back control and the continue button both end in returnToMain. The failure screen's retry button
 * instead finishes the activity with a result.
 */
package app.fragments

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.OrderResultBinding
import app.search.ui.BaseFragment
import theme.ThemeManager
import utils.DimensionUtils
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R

class OrderCompletionFragment : BaseFragment() {
    private var binding: OrderResultBinding? = null

    /**
     * Stays null until onViewCreated reads the session; showSuccessState compares it with true, so
     * null takes the unregistered branch.
     */
    private var registeredUser: Boolean? = null

    /**
     * Defaults to true, so the success screen shows when no arguments were set; returnToMain also
     * reads it to decide whether to add the rating extra.
     */
    private var paymentSuccessful = true


    private fun onBackClick(view: View) {
        returnToMain()
    }

    private fun onContinueClick() {
        returnToMain()
    }

    /**
     * Pops the current screen through the activity's back handling, then starts MainActivity with
     * CLEAR_TOP so activities above an existing MainActivity are removed; SHOULD_REFRESH is always
     * sent, SHOULD_RATE only after a successful payment.
     */
    fun returnToMain() {
        requireActivity().onBackPressed()
        val intent =
            Intent(requireContext(), MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("SHOULD_REFRESH", true)
                if (paymentSuccessful) {
                    putExtra("SHOULD_RATE", true)
                }
            }
        startActivity(intent)
    }

    /**
     * Replaces the top image and both texts with the failure variant, hides the bottom section and
     * shows the retry button container.
     */
    fun showErrorState() {
        binding?.topImage?.setImageResource(R.drawable.big_cross)
        binding?.bottomSectionContainer?.visibility = View.GONE
        binding?.failureButtonContainer?.visibility = View.VISIBLE
        binding?.orderSuccessfullyRegisteredText?.text = getString(R.string.completion_screen_error_message)
        binding?.orderCompleteText?.text = getString(R.string.completion_screen_header)
        binding?.failureButton?.onOneClick {
            FirebaseUtilities.logEvent("checkout_order_fail_retry")

            // Retry reports RESULT_CANCELED with SHOULD_TRY_AGAIN so the previous screen can start
            // checkout again instead of treating this as a plain back press. The activity's back
            // goes to the main screen, so the result is handed back by finishing.
            val intent = Intent().apply {
                putExtra("SHOULD_TRY_AGAIN", true)
            }
            activity?.setResult(Activity.RESULT_CANCELED, intent)
            activity?.finish()
        }

    }

    /**
     * Only the bottom section depends on account state: registeredUser == true gets the
     * follow-order text and a return-home label, false or null gets a create-account prompt, and
     * the continue button returns to the main screen in both cases.
     */
    fun showSuccessState() {
        if (registeredUser == true) {
            binding?.bottomSectionImage?.setImageResource(R.drawable.roomie_blue)
            binding?.bottomSectionText?.text = getString(R.string.you_can_watch_order_development_through_app)
            binding?.continueButton?.text = getString(R.string.return_to_home)
        } else {
            binding?.bottomSectionImage?.setImageResource(R.drawable.roomie_white)
            binding?.bottomSectionText?.text =  getString(R.string.create_account_to_watch_order_development)
            binding?.continueButton?.text = getString(R.string.create_account)
        }

        binding?.continueButton?.onOneClick {
            onContinueClick()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_order_completion, container, false)

        binding = OrderResultBinding.bind(root)

        arguments?.let {
            // A missing key also falls back to true.
            paymentSuccessful = it.getBoolean(PAYMENT_SUCCESSFUL_KEY, true)
        }

        return binding?.root
    }

    /**
     * Back clicks go through onBackClick to returnToMain, the same path as the continue button.
     */
    override fun createBackClickListener(): View.OnClickListener {
        return View.OnClickListener {
            onBackClick(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads binding, so it depends on onCreateView having bound the views.
        adjustLayout()

        // Must be set before showSuccessState, which branches on it.
        registeredUser = KmmSession.isRegisteredUser()

        if (paymentSuccessful) {
            FirebaseUtilities.logEvent("checkout_order_successful_viewed")
            showSuccessState()
        } else {
            FirebaseUtilities.logEvent("checkout_order_fail_viewed")
            showErrorState()
        }
    }

    /**
     * Makes the oval 1.28 times the screen width and puts part of the extra width into height. For
     * a 1080 px screen: newWidth 1382, overflow 302, 302 / 2 = 151, 151 * 0.896 = 135.296 → offset
     * 135, oval height 135 plus 248 dp in pixels, and fakeView height 135.
     */
    private fun adjustLayout() {
        adjustTransferToolbar()

        ShapeDrawable(OvalShape()).apply {
            paint.color = ThemeManager.colors.primaryBase.toColorInt()
            binding?.topOvalView?.background = this
        }

        val fakeViewParams = binding?.fakeView?.layoutParams
        val shapeParams = binding?.topOvalView?.layoutParams

        // Uses the system display metrics, not the fragment's own context.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels

        val newWidth = (screenWidth * 1.28f).toInt()
        val overflow = newWidth - screenWidth
        // overflow / 2 is integer division and runs before the float multiply.
        val offset = (overflow / 2 * 0.896f).toInt()
        val newHeight = offset + DimensionUtils.dpToPx(248f).toInt()

        shapeParams?.apply {
            width = newWidth
            height = newHeight
        }

        fakeViewParams?.apply {
            height = offset
        }

        // Reassigning layoutParams makes the view lay out again with the new sizes.
        binding?.fakeView?.layoutParams = fakeViewParams

        binding?.topOvalView?.layoutParams = shapeParams
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    // Ignores clicks while the view is disabled and disables it for a short time after each click.
    private fun View.onOneClick(action: () -> Unit) {
        setOnClickListener {
            if (!isEnabled) {
                return@setOnClickListener
            }
            // Because of the check above, wasEnabled is always true here, so the view is enabled
            // again after 400 ms on the thread that made the Handler.
            val wasEnabled = isEnabled
            isEnabled = false
            Handler().postDelayed({ isEnabled = wasEnabled }, 400L)
            action()
        }
    }

    companion object {
        /**
         * Shared by newInstance, which writes it, and onCreateView, which reads it.
         */
        private const val PAYMENT_SUCCESSFUL_KEY = "PAYMENT_SUCCESSFUL"

        fun newInstance(paymentSuccessful: Boolean) = OrderCompletionFragment().apply {
            arguments = Bundle().apply {
                putBoolean(PAYMENT_SUCCESSFUL_KEY, paymentSuccessful)
            }
        }
    }
}
