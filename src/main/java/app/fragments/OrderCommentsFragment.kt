/*
 * Edits an order's additional comment and returns it to the hosting activity in a result Intent
 * under ADDITIONAL_COMMENTS_TEXT. The starting text arrives in the arguments and is kept as
 * originalText. Each edit updates currentText and whether the continue button is enabled. Continue
 * and delete go through debounced listeners to saveAndClose and clearAndClose. These set the
 * result and then close through callSuperOnBackPressed when the host is an
 * OrderAdditionalCommentsActivity, while cancelAndClose only sets a result.
 */
package app.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.ui.BaseFragment
import app.ui.binding.DeleteInputBinding
import gr.valdato.MVI_Base_Android.activities.OrderAdditionalCommentsActivity
import gr.shopflix.mobileApp.R
import theme.ThemeManager

class OrderCommentsFragment : BaseFragment() {

    companion object {
        private const val ADDITIONAL_COMMENTS = "ADDITIONAL_COMMENTS"
        /**
         * This is the public key of the result extra that the caller reads; ADDITIONAL_COMMENTS is
         * only the argument key.
         */
        const val ADDITIONAL_COMMENTS_TEXT = "ADDITIONAL_COMMENTS_TEXT"

        fun create(additionalComments: String): OrderCommentsFragment {
            val fragment = OrderCommentsFragment()
            val args = Bundle()
            args.putString(ADDITIONAL_COMMENTS, additionalComments)
            fragment.arguments = args
            return fragment
        }

        fun onTextChanged(orderCommentsFragment: OrderCommentsFragment, text: String) {
            orderCommentsFragment.currentText = text
            // An empty text disables continue, so saveAndClose is normally reached with non-empty
            // text.
            orderCommentsFragment.binding?.continueButton?.isEnabled = text.isNotEmpty()
        }

        fun onSaveClicked(orderCommentsFragment: OrderCommentsFragment) {
            orderCommentsFragment.saveAndClose()
        }

        fun onClearClicked(orderCommentsFragment: OrderCommentsFragment) {
            orderCommentsFragment.clearAndClose()
        }
    }

    /**
     * Holds the comment passed in at creation; it picks the description text, decides whether
     * delete is shown, and is what cancelAndClose returns.
     */
    var originalText: String = ""

    var currentText: String = ""

    private var binding: DeleteInputBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_order_additional_comments, container, false)

        binding = DeleteInputBinding.bind(view)

        arguments?.let {
            originalText = it.getString(ADDITIONAL_COMMENTS) ?: ""
        }

        // Both start equal, so an untouched screen saves the original comment.
        currentText = originalText
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        binding?.editText?.setText(currentText)
        binding?.continueButton?.isEnabled = currentText.isNotEmpty()
        // Both buttons ignore repeat taps for 400 ms after a click.
        binding?.continueButton?.setOnClickListener(SaveClickListener(binding!!.continueButton, 400, this))
        binding?.editText?.setOnTextChangeListener { text -> onTextChanged(this, text) }
        binding?.deleteButton?.setOnClickListener(ClearClickListener(binding!!.deleteButton, 400, this))
        binding?.continueButtonContainer?.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())
        binding?.deleteButtonContainer?.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())

        // With no existing comment there is nothing to delete, so the delete button's container is
        // hidden.
        if (originalText.isEmpty()) {
            binding?.description?.text = getText(R.string.something_in_addition_we_should_know)
            binding?.deleteButtonContainer?.visibility = (View.GONE)
        } else {
            binding?.description?.text = getText(R.string.want_us_to_notice_something)
        }
    }


    override fun getToolbarTitle(): String {
        return getString(R.string.order_additional_comments)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    fun saveAndClose() {
        // Empty text is reported as RESULT_CANCELED, though the empty string is still put in the
        // extra.
        val resultCode = when (currentText.isEmpty()) {
            true -> Activity.RESULT_CANCELED
            false -> Activity.RESULT_OK
        }
        val intent = Intent()
        intent.putExtra(ADDITIONAL_COMMENTS_TEXT, currentText)
        activity?.setResult(resultCode, intent)
        (activity as? OrderAdditionalCommentsActivity)?.callSuperOnBackPressed()
    }

    /**
     * Returns the unchanged original text as RESULT_CANCELED and does not close the screen itself.
     */
    fun cancelAndClose() {
        val intent = Intent()
        intent.putExtra(ADDITIONAL_COMMENTS_TEXT, originalText)
        activity?.setResult(Activity.RESULT_CANCELED, intent)
    }

    fun clearAndClose() {
        // Reports RESULT_OK with an empty extra, whereas saveAndClose reports empty text as
        // RESULT_CANCELED.
        val resultCode = Activity.RESULT_OK
        val intent = Intent()
        intent.putExtra(ADDITIONAL_COMMENTS_TEXT, "")
        activity?.setResult(resultCode, intent)
        (activity as? OrderAdditionalCommentsActivity)?.callSuperOnBackPressed()
    }

}
