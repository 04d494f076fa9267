/*
 * Runs a store search screen: each edit of the search field is sent as a query to the parent
 * fragment, and a tapped store is sent back to it to be shown. The parent must implement
 * StoreView; it is looked up in onAttach and dropped in onDetach. The store list comes from create
 * or updateStores and is held in `stores`, so setupViews can seed a new adapter with the latest
 * list once the view exists.
 */
package app.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.productlist.StoreListAdapter
import app.search.ui.BaseFragment
import app.ui.binding.StoreSearchBinding
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.adapters.LayoutManagers.AlwaysAnimatedLinearLayoutManager
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.StoreModel
import gr.shopflix.mobileApp.R
import logging.Logger2
import ui.contract.ItemClickListener
import ui.contract.StoreView

class StoreSearchFragment: BaseFragment(), ItemClickListener<Any> {

    companion object Factory {

        /**
         * Stores are set directly on the instance, not through fragment arguments.
         */
        fun create(stores: List<StoreModel>?): StoreSearchFragment {
            val fragment = StoreSearchFragment()

            fragment.stores = stores
            return fragment
        }
    }

    private var binding: StoreSearchBinding? = null
    /**
     * The parent fragment as StoreView; it stays null if the cast fails, and then queries and
     * selections are dropped.
     */
    private var listener: StoreView? = null

    private var adapter : StoreListAdapter? = null

    private var stores: List<StoreModel>? = null

    private fun setupViews() {
        adjustTransferToolbar()
        binding?.searchEditText?.addTextChangedListener(object : TextWatcher {
            // Sends the whole current text on each edit, including an empty string after the field
            // is cleared.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let{query ->
                    listener?.onSearchQuery(query)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                Logger2.instance.log("beforeTextChanged")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Logger2.instance.log("onTextChanged")
            }
        })
        // The adapter starts with the latest list, given to create() or kept by
        // updateStores.
        adapter = StoreListAdapter(stores,requireContext(),this)
        binding?.storeRecyclerView?.layoutManager = AlwaysAnimatedLinearLayoutManager(context)
        binding?.storeRecyclerView?.adapter = adapter
    }

    private fun attachListener(fragment: Fragment?) {
        // A parent that is not a StoreView throws ClassCastException here, which is reported and
        // logged, not rethrown.
        try {
            listener = fragment as StoreView
        } catch (e: ClassCastException) {
            val errorMsg = "${context.toString()} must implement SearchStoreFragmentListener"
            DSQApplication.logger.reportError(errorMsg, Throwable(errorMsg))
            Logger2.instance.logError(e)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The callback target is the parent fragment, not the host activity.
        val parent = parentFragment

        attachListener(parent)
    }

    fun updateStores(storeList: List<StoreModel> )
    {
       // The list is kept for the next view; the adapter is updated once setupViews has built it.
       stores = storeList
       adapter?.setItems(storeList)
    }

    /**
     * Always true, so this fragment takes part in the options menu.
     */
    override fun getHasOptionsMenu(): Boolean {
        return true
    }

    /**
     * Elements that are not StoreModel are ignored.
     */
    override fun onItemSelect(element: Any, position: Int?) {
         (element as? StoreModel)?.let{

             listener?.showStore(it)
         }
    }

    override fun getToolbarTitle(): String? {
        return getString(R.string.search_stores)
    }

    override fun onDetach() {
        super.onDetach()
        // Prevents callbacks to a parent the fragment is no longer attached to.
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_store_search, container, false)
        binding = StoreSearchBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must follow binding in onCreateView, because setupViews reads the search field and the
        // recycler view from it.
        setupViews()
    }

}
