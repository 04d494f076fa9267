/*
 * Shows the basket layout inside a scrollable navigation fragment; no state is kept, and onCreate
 * only calls the parent.
 */
package app.fragments2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.ui.ScrollableNavigationFragment
import gr.shopflix.mobileApp.R

class BasketFragment : ScrollableNavigationFragment() {


    companion object {
        fun newInstance() = BasketFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false lets the fragment framework attach the returned view to container later,
        // instead of inflate attaching it now.
        val view = inflater.inflate(R.layout.fragment_basket, container, false)
        return view
    }
}
