/*
 * Runs a web payment inside PaymentWebViewFragment, using URLs from a sticky
 * KmmPaymentsTransferableModel, and reports the outcome to the caller as an activity result.
 * onCreate reads the model and closes if none is posted. setupViews then attaches the fragment
 * along with a toolbar action that loads the payment page. After that, the fragment's callbacks
 * drive the progress bar, the error dialog and the final result. A back press returns
 * RESULT_CANCELED with SHOULD_TRY_AGAIN set to true, while a finished payment returns RESULT_OK
 * with SHOULD_TRY_AGAIN set to false.
 */
package gr.valdato.MVI_Base_Android.activities

import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import com.example.paymentwebviewlib.PaymentWebViewFragment
import app.ui.binding.PaymentsBinding
import gr.valdato.MVI_Base_Android.helpers.initBackButton
import gr.valdato.MVI_Base_Android.helpers.initToolbarTitle
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.logic.payments.KmmPaymentsTransferableModel
import gr.shopflix.mobileApp.R
import logging.Logger2
import paymentwebview.PaymentWebViewCallback
import paymentwebview.ToolbarActionListener
import org.greenrobot.eventbus.EventBus

class PaymentActivity : LocaleSafeWebViewActivity() {

    private lateinit var binding: PaymentsBinding
    private var transferableModel: KmmPaymentsTransferableModel? = null
    lateinit var webviewFragment: PaymentWebViewFragment

    override fun getScreenTag(): String = getString(R.string.payment)

    override fun getBackClickListener(): View.OnClickListener {
        return View.OnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read with getStickyEvent rather than removed, so the model stays posted after this
        // screen reads it.
        transferableModel = EventBus.getDefault().getStickyEvent(
            KmmPaymentsTransferableModel::class.java
        )

        transferableModel ?: run {
            finish()
            return
        }

        setupViews()
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity so that the caller receives it.
        setTryAgainResult()
        super.onBackPressed()
    }

    private fun setTryAgainResult() {
        Intent().apply {
            putExtra("SHOULD_TRY_AGAIN", true)
            putExtra("PAYMENT_SUCCESSFUL", false)
        }.run {
            setResult(RESULT_CANCELED, this)
        }
    }

    private fun handlePaymentResult(completed: Boolean) {
        completed.run {
            // takeIf yields null for false, so the elvis runs finishWithFailure; for true,
            // finishWithSuccess runs and its Unit result keeps the elvis from firing.
            takeIf { it }?.let { finishWithSuccess() } ?: finishWithFailure()
        }
    }

    private fun finishWithFailure() {
        Intent().apply {
            putExtra("SHOULD_TRY_AGAIN", false)
            putExtra("PAYMENT_SUCCESSFUL", false)
        }.run {
            setResult(RESULT_OK, this)
            finish()
        }
    }

    private fun finishWithSuccess() {
        Intent().apply {
            putExtra("SHOULD_TRY_AGAIN", false)
            putExtra("PAYMENT_SUCCESSFUL", true)
        }.also { intent ->
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun setupViews() {
        initToolbarTitle()
        initBackButton()

        val restoredFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_container) as? PaymentWebViewFragment
        // A restored fragment is reused and given the toolbar action again; only a newly created
        // one is added to the container.
        webviewFragment = restoredFragment ?: PaymentWebViewFragment()
        webviewFragment.setupToolbar(
            R.mipmap.ic_launcher,
            object : ToolbarActionListener {
                override fun onAction() {
                    loadPaymentPage()
                }
            })

        if (restoredFragment == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, webviewFragment)
                .commit()
        }
    }

    private fun loadPaymentPage() {
        // Missing model fields become empty strings rather than stopping the load.
        val url = transferableModel?.paymentUrl ?: ""
        val successUrl = transferableModel?.successRedirectUrl ?: ""
        val failureUrl = transferableModel?.failureRedirectUrl ?: ""

        webviewFragment.loadPayment(
            url,
            successUrl,
            failureUrl,
            object : PaymentWebViewCallback {
                override fun onSslError(error: SslError) {
                    // An SSL error shows a dialog built from a default KmmErrorWrapperModel.
                    val errorWrapperModel = KmmErrorWrapperModel()
                    this@PaymentActivity.showAppDialog(errorWrapperModel)
                }

                override fun onLoadingStarted() {
                    this@PaymentActivity.showProgressBar(true)
                }

                override fun onLoadingFinished() {
                    this@PaymentActivity.showProgressBar(false)
                }

                // Both outcomes end the activity with RESULT_OK; only PAYMENT_SUCCESSFUL differs
                // between them.
                override fun onPaymentFinished(completed: Boolean) {
                    handlePaymentResult(completed)
                }

                // Analytics and non-fatal callbacks are only written to Logger2; the title
                // argument is not logged.
                override fun onFirebaseSendEvent(status: String) {
                    Logger2.log("onFirebaseSendEvent ->$status")
                }

                override fun onLogNonFatalEvent(title: String, message: String) {
                    Logger2.log("LogNonFatalCustomEvent ->$message")
                }
            },
            true
        )
    }

    companion object
}
