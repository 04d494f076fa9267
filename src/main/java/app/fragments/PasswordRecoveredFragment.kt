/*
 * Shows a success screen after password recovery, with a large themed oval at the top and a
 * continue button. setupCircleLayout sizes the oval from the screen width and wraps the button in
 * a 400 ms debounce listener. That listener calls finishFlow, which posts a ToggleEvent built from
 * hasAddresses and then closes the fragments and activity.
 */
package app.fragments

import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import events.ToggleEvent
import app.search.ui.BaseFragment
import theme.ThemeManager
import app.ui.binding.ContinueScreenBinding
import utils.DimensionUtils
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.closeFragmentsAndActivity
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus

class PasswordRecoveredFragment : BaseFragment() {

    /**
     * Set only by newInstance and not stored in the arguments, so an instance the system recreates
     * holds false.
     */
    private var hasAddresses: Boolean = false

    private var binding: ContinueScreenBinding? = null

    companion object {

        fun newInstance(hasAddresses: Boolean) = PasswordRecoveredFragment().apply {
            this.hasAddresses = hasAddresses
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_password_recovered_success, container, false)
        binding = ContinueScreenBinding.bind(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustTransferToolbar()
        setupCircleLayout()
    }

    private fun setupCircleLayout() {
        // Background
        val oval = ShapeDrawable(OvalShape())
        oval.paint.color = ThemeManager.colors.primaryBase.toColorInt()
        binding?.topOval?.background = oval

        // Dimens
        val fakeViewParams = binding?.fakeView?.layoutParams
        val circleDimensParams = binding?.topOval?.layoutParams
        // Full display width in pixels, not the width of this fragment's container.
        val width = Resources.getSystem().displayMetrics.widthPixels

        // For a 1080 px screen: newWidth = 1382, (1382 - 1080) / 2 = 151 by integer division,
        // times 0.896 gives defaultHeight 135, and the oval is 135 plus the scaled 248 tall.
        val newWidth = (width * 1.28f).toInt()
        val defaultHeight = (((newWidth - width) / 2) * 0.896f).toInt()
        val newHeight = defaultHeight + DimensionUtils.scale(248f)

        circleDimensParams?.width = newWidth
        circleDimensParams?.height = newHeight
        fakeViewParams?.height = defaultHeight

        // Assigning the params back makes the views lay out again with the new sizes.
        binding?.fakeView?.layoutParams = fakeViewParams
        binding?.topOval?.layoutParams = circleDimensParams


        binding?.continueButton?.setOnClickListener(
            DebounceClickListener(
                binding?.continueButton!!,
                400,
                this
            )
        )
    }

    /**
     * Guest menu items are requested only when hasAddresses is false, and the guest-added item is
     * never selected. The host must be a BaseActivity, or the cast throws.
     */
    fun finishFlow() {
        EventBus.getDefault().post(
            ToggleEvent(
                shouldShowGuestMenuItems = !hasAddresses,
                shouldSelectGuestAdded = false
            )
        )

        (activity as BaseActivity).closeFragmentsAndActivity()
    }

    // Ignores taps while the button is briefly disabled after a click
    class DebounceClickListener(
        private val buttonView: View,
        private val delayMillis: Long,
        private val fragment: PasswordRecoveredFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Same debounce as on the tax id screen: a tap while disabled is dropped, so
            // originaleState is always true.
            if (!buttonView.isEnabled) return

            val originaleState = buttonView.isEnabled
            buttonView.isEnabled = false

            Handler().postDelayed(
                EnableViewRunnable(
                    buttonView,
                    originaleState
                ), delayMillis
            )

            fragment.finishFlow()

        }

        class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }
}
