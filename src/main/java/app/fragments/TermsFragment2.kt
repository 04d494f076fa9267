/*
 * Shows the terms screen as a two-tab pager, labelled with the general-terms and GDPR titles, and
 * can open it on a chosen tab. newInstance stores the tab index in the arguments, onCreate reads
 * it back, and setupTabs applies it once the view exists.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.productlist.TermsPagerAdapter
import app.search.ui.BaseFragment
import app.ui.binding.PagerTabsBinding
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.shopflix.mobileApp.R

class TermsFragment2 : BaseFragment() {

    private var binding: PagerTabsBinding? = null

    private var selectedTab: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The -1 sentinel stands for a missing key. A null tab from newInstance writes no key, so
        // getInt returns -1 and selectedTab stays null, and an explicit -1 is treated the same
        // way.
        arguments?.also { bundle ->
            bundle.getInt("ARG_SELECTED_TAB", -1).takeIf { it != -1 }?.also { selectedTab = it }
        }
    }

    //region Setup
    private fun setupTabs() {
        adjustTransferToolbar()
        // Swiping is disabled, so pages change only through the tab layout or currentItem.
        binding?.pager?.isUserInputEnabled = false
        // If the fragment is not attached to an activity, no adapter is set.
        binding?.pager?.adapter = activity?.let { TermsPagerAdapter(it) }

        binding?.tabLayout?.setupTabs(
            binding?.pager,
            getString(R.string.title_terms_general),
            getString(R.string.title_terms_gdpr_shorten),
            null,
        )
        // This runs after the adapter is attached, so the pager has pages to select; with no
        // stored tab, it stays on its default page.
        selectedTab?.also { binding?.pager?.currentItem = it}
    }
    //endregion

    //region Lifecycle
    //region onCycles
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_terms, container, false).also {
            binding = PagerTabsBinding.bind(it)
        }
    }

    /**
     * The binding is cleared here and again in onDestroy, so it never outlives the view.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }
    //endregion

    //endregion

    companion object {
        fun newInstance(selectedTab :Int?) = TermsFragment2().apply {
            Bundle().apply {
                selectedTab?.also { putInt("ARG_SELECTED_TAB", it) }
            }.also(::setArguments)
        }
    }
}
