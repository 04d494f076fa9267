/*
 * Shows one cookie category with its title, description, an on/off switch and the list of its
 * services. The factory stores the category and a listener on the instance, and onViewCreated
 * binds that category or goes back at once if none was set. Taps flip the switch and write the
 * result into category.enabled, which changes the object the caller passed in. Going back first
 * reports the category to the delegate.
 */
package trackers

import adapters.TrackerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.search.ui.BaseFragment
import app.ui.binding.ProductDetailsBinding
import consent.CookieCategory
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.shopflix.mobileApp.R

class SetCategoryTrackerFragment : BaseFragment() {
    override fun getHasOptionsMenu(): Boolean {
        return true
    }
    private var delegate: CategoryListener? = null
    private var category: CookieCategory? = null
    private var binding: ProductDetailsBinding? = null

    private var adapter: TrackerAdapter? = null

    companion object {
        fun create(category: CookieCategory, delegate: CategoryListener) : SetCategoryTrackerFragment {
            var f = SetCategoryTrackerFragment()
            f.category = category
            f.delegate = delegate
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tr_fragment_set_category_tracker, container, false).also {
            binding = ProductDetailsBinding.bind(it)
        }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    fun bindCategory(category: CookieCategory)
    {
        adjustTransferToolbar()
        binding?.toolbar?.titleView?.text = category.getTitle()
        binding?.toolbar?.backButtonContainer?.setOnClickListener(this::onBackClick)
        // The switch starts from getIsActive(), while the label's alpha follows the enabled
        // property in updateCategoryAlpha.
        binding?.trackerSwitch?.isChecked = category.getIsActive()
        // Necessary categories are drawn dimmed at 0.66 alpha, and onCategoryToggle ignores taps
        // on them.
        if(category.isNecessary)
        {
            binding?.trackerSwitch?.also {
                it.alpha = 0.66F
            }
            binding?.activationTextView?.alpha = 0.66F
        }
        else
        {
            binding?.trackerSwitch?.also {
                it.alpha = 1F
            }
            updateCategoryAlpha(category)
        }
        binding?.activateButton?.setOnClickListener {
            onCategoryToggle(category, it)
        }
        binding?.descriptionTextView?.text = category.getDescription()
        adapter = TrackerAdapter(context, category.getServices())
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val category = this.category
        if(category != null)
            bindCategory(category)
        else
            onBackPressed2()
    }

    private fun onBackClick(view: View)
    {
        onBackPressed2()
    }

    override fun onBackPressed2() {
        // The delegate is notified before the screen is popped, so the caller redraws with the
        // edited category.
        this.category?.let { delegate?.onCategoryUpdated(it) }
        super.onBackPressed2()
    }

    private fun onCategoryToggle(category: CookieCategory, view: View)
    {
        if(!category.isNecessary)
        {
            binding?.trackerSwitch?.also {
                it.isChecked = !it.isChecked
            }
            // If the binding is gone, state falls back to false, so the category becomes disabled.
            val state = binding?.trackerSwitch?.isChecked ?: false
            category.enabled = state
            updateCategoryAlpha(category)
        }
    }

    fun updateCategoryAlpha(category: CookieCategory)
    {
        // Example: enabled true gives the label full opacity 1, and false dims it to 0.66, the
        // same value used for necessary categories.
        if(category.enabled)
            binding?.activationTextView?.alpha = 1F
        else
            binding?.activationTextView?.alpha = 0.66F
    }
}
