/*
 * Lets the user type a coupon or gift card code and hands every step to CouponViewModel, which
 * answers through updateCouponViewState. onCreate restores the zip code and checkout request from
 * the arguments, and onViewCreated starts the view model with the zip code. An InitialState then
 * wires the input, keyboard and button through setupView, and also calls initForCheckout when a
 * checkout request is present. Typing, the Done key and the continue button are forwarded to the
 * view model. A CloseState sets the activity result, may post a sticky CouponEvent, and leaves the
 * screen.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import events.CouponEvent
import app.ui.binding.EditInputBinding
import com.google.gson.Gson
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.valdato.kmmsharedmodule.base.logic.checkout.CouponState
import gr.valdato.kmmsharedmodule.base.logic.checkout.CouponViewModel
import gr.valdato.kmmsharedmodule.base.logic.checkout.ICouponViewModel
import gr.shopflix.mobileApp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * Implements ICouponViewModel so the view model can call back into this fragment.
 */
class AddCouponFragment : BaseMviFragment<CouponViewModel>(), ICouponViewModel {
    companion object {
        fun newInstance(
            zipCode: String?,
            couponCode: String?,
            currentPatch: KmmApiCheckoutRequest?
        ): AddCouponFragment {
            // Arguments are kept as plain fields, read later by onViewCreated and setupView. The
            // fragment's arguments keep zip and request for a fragment recreated by the system.
            val fragment = AddCouponFragment()
            fragment.zipCode = zipCode
            fragment.couponCode = couponCode
            fragment.checkoutRequest = currentPatch
            fragment.arguments = Bundle().apply {
                putString("PARAM_ZIP_CODE", zipCode)
                currentPatch?.let { putString("PARAM_CHECKOUT_REQUEST", Gson().toJson(it)) }
            }
            return fragment
        }
    }

    private var binding: EditInputBinding? = null
    private var zipCode: String? = null
    private var couponCode: String? = null
    private var checkoutRequest: KmmApiCheckoutRequest? = null

    /**
     * Built while the fragment is constructed, so it exists before any lifecycle call. The weak
     * reference alone does not keep the fragment reachable from the view model.
     */
    override val viewModel = CouponViewModel(WeakReference(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system has no zip or request in its fields yet.
        if (zipCode == null) zipCode = arguments?.getString("PARAM_ZIP_CODE")
        if (checkoutRequest == null) checkoutRequest = arguments?.getString("PARAM_CHECKOUT_REQUEST")?.let { Gson().fromJson(it, KmmApiCheckoutRequest::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_coupon, container, false)

        binding = EditInputBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing zip code is sent as an empty string, so init always gets a non-null value.
        viewModel.init(zipCode ?: "")
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.redeem_coupon_title)
    }

    /**
     * Runs on every InitialState, so each call binds the listeners again; a non-null code
     * overwrites what the field currently shows.
     */
    private fun setupView(code: String?) {

        code?.let {
            binding?.editText?.setText(it)
        }


        binding?.editText?.setupImeOptions(EditorInfo.IME_ACTION_DONE)
        binding?.editText?.setOnKeyboardAction {
            // Uses the same guard as the button, so the Done key cannot save while the view model
            // has the button disabled.
            if (binding?.continueButton?.isEnabled == true) {
                viewModel.saveCouponOrGiftcard()
            }
        }

        binding?.continueButton?.setOnClickListener(
            CouponClickListener(
                binding?.continueButton!!,
                400,
                this
            )
        )
        binding?.editText?.setOnTextChangeListener {
            viewModel.insertCouponOrGiftcard(it)
        }

        // Without a checkout request the view model is only set up through init with the zip code.
        checkoutRequest?.let {
            viewModel.initForCheckout(it)
        }
    }

    /**
     * RESULT_OK needs a response and a non-empty coupon; otherwise the result is RESULT_CANCELED
     * and no event is posted. For example, a cartResponse with coupon "" gives RESULT_CANCELED.
     */
    private fun handleClose(data: CouponState.CloseState) {
        if (data.cartResponse != null || data.checkoutResponse != null) {
            if (!data.coupon.isNullOrEmpty()) {
                requireActivity().setResult(Activity.RESULT_OK)
                // If both responses are present, only the cart response goes into the event.
                if (data.cartResponse != null) {
                    // Posted sticky, so a subscriber that registers after this screen closes still
                    // receives the coupon result.
                    EventBus
                        .getDefault()
                        ?.postSticky(CouponEvent(data.cartResponse, null, data.coupon ?: ""))
                } else if (data.checkoutResponse != null) {
                    EventBus
                        .getDefault()
                        ?.postSticky(CouponEvent(null, data.checkoutResponse, data.coupon ?: ""))
                }
            } else {
                requireActivity().setResult(Activity.RESULT_CANCELED)
            }
        } else {
            requireActivity().setResult(Activity.RESULT_CANCELED)
        }
        // Runs in every branch, so any CloseState leaves the screen.
        requireActivity().onBackPressed()
    }

    /**
     * Guards against double taps by disabling the button for delay milliseconds (400 here) around
     * each save.
     */
    class CouponClickListener(
        private val button: View,
        private val delay: Long,
        private val fragment: AddCouponFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (button.isEnabled) {
                // This is always true inside this branch, so the runnable always re-enables the
                // button.
                val enabled = button.isEnabled
                button.isEnabled = false
                // Handler() binds to the calling thread's looper, which is the main thread for
                // click callbacks.
                Handler().postDelayed(
                    ButtonReenableRunnable(
                        button,
                        enabled
                    ), delay
                )
                fragment.viewModel.saveCouponOrGiftcard()
            }
        }

        class ButtonReenableRunnable(private val button: View, private val enabled: Boolean) :
            Runnable {
            override fun run() {
                button.isEnabled = enabled
            }
        }
    }

    /**
     * Can be called from any thread. Dispatchers.Main.immediate runs the block at once when
     * already on the main thread and posts it otherwise.
     */
    override fun updateCouponViewState(state: CouponState) {
        MainScope().launch(Dispatchers.Main.immediate) {
            // Every state first hides the progress bar; only LoadingState shows it again.
            this@AddCouponFragment.showProgressBar(false)
            when (state) {
                is CouponState.InitialState -> {
                    setupView(state.code)
                }
                is CouponState.CloseState -> {
                    handleClose(state)
                }
                CouponState.LoadingState -> {
                    this@AddCouponFragment.showProgressBar(true)
                }
                is CouponState.EnableButtonState -> {
                    binding?.continueButton?.isEnabled = state.enable
                }
                is CouponState.ErrorState -> {
                    this@AddCouponFragment.showAppDialog(state.data)
                }
            }

        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
